/*
 * Abstract item factory that adds a configRecyclerView hook; the hook is package-private, so only
 * factories in this package can implement it.
 */
package com.sina.anime.ui.factory.vip.grow;

import androidx.recyclerview.widget.RecyclerView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public abstract class BaseSvipGrowInnerFactory<T extends AssemblyRecyclerItem> extends AssemblyRecyclerItemFactory<T> {
    /**
     * 配置RecyclerView
     */
    abstract void configRecyclerView(RecyclerView recyclerView);
}

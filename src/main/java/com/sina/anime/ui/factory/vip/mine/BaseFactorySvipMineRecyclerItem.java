/*
 * Abstract item factory for the SVIP mine list whose subclasses, besides building items, must
 * supply an item decoration, a layout manager and a padding array for a context.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public abstract class BaseFactorySvipMineRecyclerItem<T extends AssemblyRecyclerItem> extends AssemblyRecyclerItemFactory<T> {
    public abstract RecyclerView.ItemDecoration getItemDecoration(Context context);

    public abstract RecyclerView.LayoutManager getLayoutManager(Context context);

    public abstract int[] getPadding();
}

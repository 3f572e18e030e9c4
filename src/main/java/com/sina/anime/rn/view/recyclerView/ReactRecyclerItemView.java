package com.sina.anime.rn.view.recyclerView;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * RN 列表的一项：JS 渲染好的内容放在这里，由 ReactRecyclerView 的 adapter 显示
 */
public class ReactRecyclerItemView extends FrameLayout {

    public ReactRecyclerItemView(Context context) {
        super(context);
    }
}

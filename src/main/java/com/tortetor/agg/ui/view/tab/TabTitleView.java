/*
 * Pager tab title that switches its text between bold and normal weight as the indicator selects
 * and deselects it.
 */
package com.tortetor.agg.ui.view.tab;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title of the mall's category bar: the selected title is bold.
 */
public class TabTitleView extends SimplePagerTitleView {

    public TabTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The base class runs first so its own selection styling applies before the weight
        // changes.
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}

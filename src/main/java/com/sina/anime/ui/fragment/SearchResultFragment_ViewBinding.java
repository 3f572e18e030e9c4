/*
 * Binds SearchResultFragment's XRecyclerView from the recyclerView id after the base fragment
 * binding, and releases it before the base on unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class SearchResultFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SearchResultFragment target;

    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is missing or is not an XRecyclerView.
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        // A repeat unbind throws before reaching super.unbind(), so the base is released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}

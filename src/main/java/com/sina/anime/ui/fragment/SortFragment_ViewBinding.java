/*
 * Finds the grid list view by id in the given root view and assigns it to the fragment's
 * mxRecyclerView, then clears it on unbind. A second unbind throws IllegalStateException because
 * the target has already been released.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class SortFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SortFragment target;

    public SortFragment_ViewBinding(SortFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mxRecyclerView = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mxRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        SortFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mxRecyclerView = null;

        super.unbind();
    }
}

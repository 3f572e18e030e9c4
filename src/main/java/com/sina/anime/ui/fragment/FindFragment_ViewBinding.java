/*
 * Looks up FindFragment's recycler view and fast-back button in the inflated layout and assigns
 * them to the fragment when constructed. unbind nulls them so the fragment no longer holds those
 * views, and the parent binding handles the base class's fields.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class FindFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {

    private FindFragment target;

    public FindFragment_ViewBinding(FindFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pe, "field 'mRecyclerView'",
                XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.c6, "field 'mBtnFastBack'");
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}

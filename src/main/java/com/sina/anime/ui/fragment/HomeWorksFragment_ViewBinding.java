/*
 * Finds HomeWorksFragment's list and fast-back button in the inflated view by id and assigns them
 * to its fields. It clears both fields again on unbind, alongside the base class bindings.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class HomeWorksFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private HomeWorksFragment target;

    public HomeWorksFragment_ViewBinding(HomeWorksFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'", XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    }

    @Override
    public void unbind() {
        HomeWorksFragment target = this.target;
        // A second unbind fails fast, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}

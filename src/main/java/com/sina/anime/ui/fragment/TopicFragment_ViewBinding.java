package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

/**
 * Binds the topic list and the fast-back button of TopicFragment to views found in source, and
 * unbind, allowed only once, nulls both fields before the base class clears its own bindings.
 */
public class TopicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private TopicFragment target;

    @UiThread
    public TopicFragment_ViewBinding(TopicFragment target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups throw if the id is missing from the layout or, for the list, has a
        // different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    }

    @Override
    public void unbind() {
        TopicFragment target = this.target;
        // Calling unbind twice throws, because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}

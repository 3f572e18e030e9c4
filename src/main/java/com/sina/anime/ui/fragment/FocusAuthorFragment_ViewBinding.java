/*
 * Binds FocusAuthorFragment's XRecyclerView for ButterKnife: the constructor looks it up by
 * R.id.recyclerView in the root view, and unbind clears it before the base class releases its own
 * bindings.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FocusAuthorFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private FocusAuthorFragment target;

    @UiThread
    public FocusAuthorFragment_ViewBinding(FocusAuthorFragment target, View source) {
        super(target, source);

        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        FocusAuthorFragment target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}

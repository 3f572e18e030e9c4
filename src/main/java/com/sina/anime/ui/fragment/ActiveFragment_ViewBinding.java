/*
 * Connects ActiveFragment's annotated fields to its layout. After the base binding runs, the
 * constructor looks up four required views in source by id and assigns them to the fragment,
 * casting each to its field type where needed. unbind clears those fields and then lets the base
 * class unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ActiveFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private ActiveFragment target;

    @UiThread
    public ActiveFragment_ViewBinding(ActiveFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mRootView'", FrameLayout.class);
        target.mFloatView = Utils.findRequiredViewAsType(source, R.id.id_float_view, "field 'mFloatView'", TextView.class);
    }

    @Override
    public void unbind() {
        ActiveFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnFastBack = null;
        target.mRootView = null;
        target.mFloatView = null;

        super.unbind();
    }
}

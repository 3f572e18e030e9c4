/*
 * Binds SvipGrowLogActivity's XRecyclerView from the given root view and clears it in unbind,
 * which may run only once before it throws IllegalStateException.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

/**
 * 成长值明细
 */
public class SvipGrowLogActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SvipGrowLogActivity target;

    @UiThread
    public SvipGrowLogActivity_ViewBinding(SvipGrowLogActivity target) {
        // Searches the activity's window decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SvipGrowLogActivity_ViewBinding(SvipGrowLogActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is absent or is not an XRecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);    }

    @Override
    public void unbind() {
        SvipGrowLogActivity target = this.target;
        // target doubles as the bound flag; a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}

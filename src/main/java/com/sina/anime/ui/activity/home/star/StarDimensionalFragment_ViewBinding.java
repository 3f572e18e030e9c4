/*
 * Binds the fragment's list and fast-back button by view id after the base class binds its own
 * views; unbind nulls both fields before the base class unbinds.
 */
package com.sina.anime.ui.activity.home.star;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class StarDimensionalFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private StarDimensionalFragment target;

    @UiThread
    public StarDimensionalFragment_ViewBinding(StarDimensionalFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mStarHomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_star_home, "field 'mStarHomeRecyclerView'", XRecyclerView.class);
        target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        StarDimensionalFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStarHomeRecyclerView = null;
        target.btnFastBack = null;

        super.unbind();
    }
}

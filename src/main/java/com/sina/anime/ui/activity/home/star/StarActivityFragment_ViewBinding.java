/*
 * Finds the fragment's list, fast-back button and two floating header views by ID from the
 * inflated layout, then assigns them to its fields. Butter Knife's findRequiredViewAsType throws
 * if a view is missing or has the wrong type.
 */
package com.sina.anime.ui.activity.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class StarActivityFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private StarActivityFragment target;

    @UiThread
    public StarActivityFragment_ViewBinding(StarActivityFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'mActivityRecyclerView'", XRecyclerView.class);
        target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
        target.mNewTypeFloatView = Utils.findRequiredViewAsType(source, R.id.new_type, "field 'mNewTypeFloatView'", LinearLayout.class);
        target.mEndTypeFloatView = Utils.findRequiredViewAsType(source, R.id.end_type, "field 'mEndTypeFloatView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StarActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityRecyclerView = null;
        target.btnFastBack = null;
        target.mNewTypeFloatView = null;
        target.mEndTypeFloatView = null;

        super.unbind();
    }
}

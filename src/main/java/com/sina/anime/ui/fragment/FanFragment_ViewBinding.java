/*
 * Finds the fan fragment's list, fast-back button and sort views in its layout and assigns them to
 * its fields; unbind clears those fields and then the base binding.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FanFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private FanFragment target;

    @UiThread
    public FanFragment_ViewBinding(FanFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
        // sortRead, sortUpdate and srotGroup are bound as plain View, without a cast to a more
        // specific type.
        target.sortRead = Utils.findRequiredView(source, R.id.sort_read, "field 'sortRead'");
        target.sortUpdate = Utils.findRequiredView(source, R.id.sort_update, "field 'sortUpdate'");
        target.srotGroup = Utils.findRequiredView(source, R.id.sort, "field 'srotGroup'");
    }

    @Override
    public void unbind() {
        FanFragment target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mXRecyclerView = null;
        target.btnFastBack = null;
        target.sortRead = null;
        target.sortUpdate = null;
        target.srotGroup = null;

        super.unbind();
    }
}

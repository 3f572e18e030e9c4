/*
 * Binds the fragment's single recycler view field when the layout is bound and clears it again on
 * unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ReadCouponFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private ReadCouponFragment target;

    @UiThread
    public ReadCouponFragment_ViewBinding(ReadCouponFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or it is not an XRecyclerView, so the
        // fragment can use the field without null checks.
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ReadCouponFragment target = this.target;
        // A second unbind fails fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;

        super.unbind();
    }
}

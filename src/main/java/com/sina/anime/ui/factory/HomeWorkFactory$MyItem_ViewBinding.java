/*
 * Attaches the three view fields of HomeWorkFactory.MyItem to views found by id inside the item
 * layout, and detaches them again on unbind, so the item can only use its views between these two
 * calls.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.NoFoucsRecyclerView;

public class HomeWorkFactory$MyItem_ViewBinding implements Unbinder {
    private HomeWorkFactory.MyItem target;

    @UiThread
    public HomeWorkFactory$MyItem_ViewBinding(HomeWorkFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if source has no view with that id or
        // the view is of another type, so a layout without textCheckMore, textWork or recyclerView
        // fails here rather than later.
        target.mTextCheckMore = Utils.findRequiredViewAsType(source, R.id.textCheckMore, "field 'mTextCheckMore'", TextView.class);
        target.mTextWork = Utils.findRequiredViewAsType(source, R.id.textWork, "field 'mTextWork'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", NoFoucsRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeWorkFactory.MyItem target = this.target;
        // Calling unbind a second time throws; otherwise it drops the target reference and nulls
        // each field so the binding no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextCheckMore = null;
        target.mTextWork = null;
        target.recyclerView = null;
    }
}

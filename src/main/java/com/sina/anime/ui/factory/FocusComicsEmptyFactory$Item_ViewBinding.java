/*
 * Binds an item's EmptyLayoutView and FrameLayout fields to the views with ids emptyLayout and
 * fragmentEmpty, and clears both fields on unbind. Each lookup throws if its view is missing or of
 * another type, and a second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class FocusComicsEmptyFactory$Item_ViewBinding implements Unbinder {
    private FocusComicsEmptyFactory.Item target;

    @UiThread
    public FocusComicsEmptyFactory$Item_ViewBinding(FocusComicsEmptyFactory.Item target, View source) {
        this.target = target;

        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
        target.fragmentEmpty = Utils.findRequiredViewAsType(source, R.id.fragmentEmpty, "field 'fragmentEmpty'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FocusComicsEmptyFactory.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binder keeps no reference to the item
        // afterwards.
        this.target = null;

        target.mEmptyLayout = null;
        target.fragmentEmpty = null;
    }
}

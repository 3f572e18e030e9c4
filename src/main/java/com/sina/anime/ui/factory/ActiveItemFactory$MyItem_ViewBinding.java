/*
 * Fills the four view fields of ActiveItemFactory.MyItem from the row's root view and nulls them
 * again on unbind. No click listeners are set here, because the item attaches its own in
 * onConfigViews.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class ActiveItemFactory$MyItem_ViewBinding implements Unbinder {
    private ActiveItemFactory.MyItem target;

    @UiThread
    public ActiveItemFactory$MyItem_ViewBinding(ActiveItemFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a layout with a different view class under
        // one of these ids fails at bind time rather than at first use.
        target.activity_image = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'activity_image'", InkImageView.class);
        target.activity_status = Utils.findRequiredViewAsType(source, R.id.activity_status, "field 'activity_status'", ImageView.class);
        target.activity_name = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activity_name'", TextView.class);
        target.activity_time = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activity_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveItemFactory.MyItem target = this.target;
        // Calling unbind a second time throws, since target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_image = null;
        target.activity_status = null;
        target.activity_name = null;
        target.activity_time = null;
    }
}

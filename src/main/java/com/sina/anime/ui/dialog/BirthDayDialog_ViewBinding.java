/*
 * Connects BirthDayDialog's annotated view fields to the inflated layout and releases them again.
 * The constructor looks up each id in the source view with findRequiredViewAsType, which throws if
 * a view is missing or of another type. No click listeners are attached here, because the dialog
 * wires its buttons itself in configView. unbind clears the stored target before nulling each
 * field, so a second call throws IllegalStateException.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.pickview.PickerView;

public class BirthDayDialog_ViewBinding implements Unbinder {
    private BirthDayDialog target;

    @UiThread
    public BirthDayDialog_ViewBinding(BirthDayDialog target, View source) {
        this.target = target;

        target.mBirthdayHint = Utils.findRequiredViewAsType(source, R.id.birthdayHint, "field 'mBirthdayHint'", TextView.class);
        target.mBirthdaySave = Utils.findRequiredViewAsType(source, R.id.birthdaySave, "field 'mBirthdaySave'", TextView.class);
        target.birthdayVerticalPickView = Utils.findRequiredViewAsType(source, R.id.birthdayVerticalPickView, "field 'birthdayVerticalPickView'", PickerView.class);
        target.mConstellationLayoutList = Utils.findRequiredViewAsType(source, R.id.constellationLayoutList, "field 'mConstellationLayoutList'", ConstraintLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the fields be cleared after this.target is nulled.
        BirthDayDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBirthdayHint = null;
        target.mBirthdaySave = null;
        target.birthdayVerticalPickView = null;
        target.mConstellationLayoutList = null;
        target.rootView = null;
        target.mImgClose = null;
    }
}

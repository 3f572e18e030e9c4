/*
 * Wires the appointment dialog's layout to its fields. It fills eight view fields, and only the OK
 * and cancel views get click listeners, both forwarding to onViewClicked. unbind nulls every
 * field, detaches the two listeners, and throws if it is called a second time.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AppointMentDialog_ViewBinding implements Unbinder {
    private AppointMentDialog target;

    private View textOkView;
    private View textCancelView;

    @UiThread
    public AppointMentDialog_ViewBinding(AppointMentDialog target, View source) {
        this.target = target;

        target.relRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'relRoot'", ConstraintLayout.class);
        target.clGroup = Utils.findRequiredViewAsType(source, R.id.clGroup, "field 'clGroup'", ConstraintLayout.class);

        target.textOneContent = Utils.findRequiredViewAsType(source, R.id.textContentOne, "field 'textOneContent'", TextView.class);
        target.textTwoContent = Utils.findRequiredViewAsType(source, R.id.textContentTwo, "field 'textTwoContent'", TextView.class);
        // The OK view is looked up once as a plain View, then cast for the field and kept for the
        // listener. The same pattern is used for cancel.
        View textOkView = Utils.findRequiredView(source, R.id.textOk, "field 'textOk' and method 'onViewClicked'");
        target.textOk = Utils.castView(textOkView, R.id.textOk, "field 'textOk'", TextView.class);
        this.textOkView = textOkView;
        textOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View textCancelView = Utils.findRequiredView(source, R.id.textCancel, "field 'textCancel' and method 'onViewClicked'");
        target.textCancel = Utils.castView(textCancelView, R.id.textCancel, "field 'textCancel'", TextView.class);
        this.textCancelView = textCancelView;
        textCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These last two views are bound as fields only, with no click handling.
        target.textCenter = Utils.findRequiredViewAsType(source, R.id.textCenter, "field 'textCenter'", TextView.class);
        target.imgDialogIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'imgDialogIcon'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AppointMentDialog target = this.target;
        // Clearing this.target right after the check makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relRoot = null;
        target.clGroup = null;

        target.textOneContent = null;
        target.textTwoContent = null;
        target.textOk = null;
        target.textCancel = null;
        target.textCenter = null;

        target.imgDialogIcon = null;
        textOkView.setOnClickListener(null);
        textOkView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
    }
}

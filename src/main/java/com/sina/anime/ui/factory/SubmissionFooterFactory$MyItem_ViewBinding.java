/*
 * Binds the btnSub and llStateButton fields of SubmissionFooterFactory.MyItem from a source view
 * and nulls them on unbind, in ButterKnife's binding form.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class SubmissionFooterFactory$MyItem_ViewBinding implements Unbinder {

    private SubmissionFooterFactory.MyItem target;

    @UiThread
    public SubmissionFooterFactory$MyItem_ViewBinding(SubmissionFooterFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or of the wrong view type, naming the field.
        target.btnSub = Utils.findRequiredViewAsType(source, R.id.btnSub, "field 'btnSub'", StateButton.class);
        target.llStateButton = Utils.findRequiredViewAsType(source, R.id.llStateButton, "field 'llStateButton'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubmissionFooterFactory.MyItem target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSub = null;
        target.llStateButton = null;
    }
}

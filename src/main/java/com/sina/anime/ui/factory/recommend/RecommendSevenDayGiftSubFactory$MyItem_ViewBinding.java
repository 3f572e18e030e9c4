/*
 * Fills and clears the five view fields of RecommendSevenDayGiftSubFactory.MyItem. The constructor
 * looks up each id in the source view and assigns the view as its declared type, and unbind sets
 * the fields back to null. MyItem.onFindViews triggers this binding through ButterKnife.bind.
 */
package com.sina.anime.ui.factory.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class RecommendSevenDayGiftSubFactory$MyItem_ViewBinding implements Unbinder {
    private RecommendSevenDayGiftSubFactory.MyItem target;

    @UiThread
    public RecommendSevenDayGiftSubFactory$MyItem_ViewBinding(RecommendSevenDayGiftSubFactory.MyItem target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or has the wrong type, and the quoted
        // field name goes into the error message.
        target.mImage1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImage1'", ImageView.class);
        target.mImage2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mImage2'", ImageView.class);
        target.mImage3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mImage3'", ImageView.class);
        target.mTextDay = Utils.findRequiredViewAsType(source, R.id.textDay, "field 'mTextDay'", TextView.class);
        target.mTextState = Utils.findRequiredViewAsType(source, R.id.textState, "field 'mTextState'", StateButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendSevenDayGiftSubFactory.MyItem target = this.target;
        // A second unbind fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage1 = null;
        target.mImage2 = null;
        target.mImage3 = null;
        target.mTextDay = null;
        target.mTextState = null;
    }
}

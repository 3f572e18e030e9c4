/*
 * Connects SignLuckyDrawDialog to its inflated layout: the constructor finds each bound view by id
 * in the root view and stores it in the matching field, and unbind clears those fields again. One
 * instance serves one dialog, and unbind can run once.
 */
package com.sina.anime.ui.dialog.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class SignLuckyDrawDialog_ViewBinding implements Unbinder {
    private SignLuckyDrawDialog target;

    @UiThread
    public SignLuckyDrawDialog_ViewBinding(SignLuckyDrawDialog target, View source) {
        this.target = target;

        target.mImgTop = Utils.findRequiredViewAsType(source, R.id.imgTop, "field 'mImgTop'", ImageView.class);
        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.imgGift, "field 'mImgGift'", LottieAnimationView.class);
        target.mTextSuccessHint = Utils.findRequiredViewAsType(source, R.id.textSuccessHint, "field 'mTextSuccessHint'", TextView.class);
        target.mTextSuccessDesc = Utils.findRequiredViewAsType(source, R.id.textSuccessDesc, "field 'mTextSuccessDesc'", TextView.class);
        target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
        target.mBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'mBtn1'", StateButton.class);
        target.mBtn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'mBtn2'", StateButton.class);
        target.mTextTop = Utils.findRequiredViewAsType(source, R.id.textTop, "field 'mTextTop'", TextView.class);
        target.mTextSuccessDescBottom = Utils.findRequiredViewAsType(source, R.id.textSuccessDescBottom, "field 'mTextSuccessDescBottom'", TextView.class);
        target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'mImgLeft'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignLuckyDrawDialog target = this.target;
        // A second unbind call fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above, while
        // the nulled fields drop the dialog's references to its views.
        this.target = null;

        target.mImgTop = null;
        target.mImgGift = null;
        target.mTextSuccessHint = null;
        target.mTextSuccessDesc = null;
        target.mTextHint = null;
        target.mLlBottom = null;
        target.mBtn1 = null;
        target.mBtn2 = null;
        target.mTextTop = null;
        target.mTextSuccessDescBottom = null;
        target.mImgLeft = null;
    }
}

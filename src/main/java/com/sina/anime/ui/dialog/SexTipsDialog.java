/*
 * Non-cancelable dialog that plays an intro animation and then waits for one confirm tap.
 * configView reads isBoy from the arguments to pick img1's picture, hides img1 and the button row,
 * and runs a one-second scale-up of img2. When the animation ends, the hidden views appear. The
 * confirm click logs a PointLog event, calls the static callback if one is set, and dismisses.
 */
package com.sina.anime.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseDialog;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.ui.listener.OnSexTipsConfirmListener;
import com.weibo.comic.R;

public class SexTipsDialog extends BaseDialog {

    private boolean isBoy;

    @BindView(R.id.mm)
    ImageView img1;
    @BindView(R.id.mn)
    ImageView img2;
    @BindView(R.id.qi)
    LinearLayout llButton;

    /**
     * Static, so one listener is shared by every instance of the dialog.
     */
    private static OnSexTipsConfirmListener callback;

    @Override
    protected int getLayoutId() {
        return R.layout.d0;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.h;
    }

    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBoy = bundle.getBoolean("isBoy");
        }
        // Back presses and outside taps cannot close it; in this class only the confirm click
        // calls dismiss.
        setCancelable(false);

        img1.setImageResource(isBoy ? R.mipmap.fi : R.mipmap.hj);

        img1.setVisibility(View.INVISIBLE);
        llButton.setVisibility(View.INVISIBLE);

        // Both axes go 0 → 0.5 → 1 together over 1000 ms, so img2 grows from nothing to full size.
        ObjectAnimator animatorX21 = ObjectAnimator.ofFloat(img2, "scaleX", 0f, .5f, 1f);
        ObjectAnimator animatorY21 = ObjectAnimator.ofFloat(img2, "scaleY", 0f, .5f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.play(animatorY21).with(animatorX21);
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are null-checked because unbinding clears them, and the animation can
                // end after the dialog's views have been unbound.
                if (img1 != null) {
                    img1.setVisibility(View.VISIBLE);
                }
                if (llButton != null) {
                    llButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    @Override
    protected void onAttachToContext(Context context) {

    }


    protected boolean isFullscreen() {
        return false;
    }

    @OnClick({R.id.e9})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.e9:
                PointLog.upload("02", "001", "011");
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }
}

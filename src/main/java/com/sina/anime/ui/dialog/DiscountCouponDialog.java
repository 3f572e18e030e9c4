/*
 * Shows a non-cancelable full-screen coupon dialog whose number text comes from the fragment
 * arguments, and plays a 625 ms closing animation when the button background is tapped.
 * newInstance stores the text in a Bundle, and configView reads it back after the views are bound.
 * The click handler starts two animation groups at the same moment. closeDialog shrinks, fades and
 * slides the card layout and fades the head image, while animatorRootView fades the whole root
 * view. Only the root fade's end callback calls dismiss, so the dialog is removed once that fade
 * has run its full length.
 */
package com.sina.anime.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.NoPaddingTextView;

public class DiscountCouponDialog extends BaseDialog {
    /**
     * Bundle key shared by newInstance, which writes the number text, and configView, which reads
     * it back.
     */
    private static final String MOBI_NUM = "mobi_num";
    @BindView(R.id.discount_dialog_bg)
    ImageView mDiscountDialogBg;
    @BindView(R.id.discount_dialog_but_bg)
    ImageView mDiscountDialogButBg;
    @BindView(R.id.discount_dialog_but)
    TextView mDiscountDialogBut;
    @BindView(R.id.discount_dialog_num)
    NoPaddingTextView mDiscountDialogNum;
    @BindView(R.id.discount_dialog_hint)
    NoPaddingTextView mDiscountDialogHint;
    @BindView(R.id.discount_dialog_head)
    ImageView mDiscountDialogHead;
    @BindView(R.id.discountConstraintLayout)
    ConstraintLayout discountConstraintLayout;

    /**
     * Passes the text through fragment arguments so configView can read it after binding; a null
     * value is stored as given, and Bundle.getString with a default then yields an empty string.
     */
    public static DiscountCouponDialog newInstance(String mobi_num) {
        Bundle args = new Bundle();
        DiscountCouponDialog fragment = new DiscountCouponDialog();
        args.putString(MOBI_NUM, mobi_num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.DiscountDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discount_coupon;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configView(View rootView) {
        // Back presses and outside taps cannot close the dialog; in this class dismiss is only
        // called at the end of the root fade.
        setCancelable(false);
        if (getArguments() != null) {
            String mobi_num = getArguments().getString(MOBI_NUM, "");
            mDiscountDialogNum.setText(mobi_num);
        }
        // Clicks are taken by the button background image view; the button text view gets no
        // listener here.
        mDiscountDialogButBg.setOnClickListener(v -> onConfirmButtonClick(rootView, v));

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    /**
     * Starts both animation groups together; each lasts 625 ms in total, so the card, head and
     * root animations end at about the same moment the dialog is dismissed.
     */
    private void onConfirmButtonClick(View rootView, View view) {
        closeDialog();
        animatorRootView(rootView);
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    /**
     * Fades the entire root from opaque to transparent over 625 ms, the same total length as the
     * chains in closeDialog.
     */
    private void animatorRootView(View rootView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(625);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    /**
     * Phase one (166 ms) grows the card to 1.25x while its position and opacity are held. Phase
     * two (459 ms) shrinks it to 0.1x while it slides to the target offset. Each phase pair is
     * chained by an end listener, and the alpha hold and fade are split 460 + 165 ms to fit the
     * same 625 ms.
     */
    private void closeDialog() {
        ObjectAnimator alpa1 = ObjectAnimator.ofFloat(mDiscountDialogHead, "alpha", 1.0f, 0.0f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(discountConstraintLayout, "scaleX", 1.0f, 1.25f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(discountConstraintLayout, "scaleY", 1.0f, 1.25f);
        // Alpha from 1 to 1 changes nothing visible; it only acts as a 460 ms delay before alpa2
        // fades the card out.
        ObjectAnimator alpa = ObjectAnimator.ofFloat(discountConstraintLayout, "alpha", 1.0f, 1.0f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(discountConstraintLayout, "scaleX", 1.25f, 0.1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(discountConstraintLayout, "scaleY", 1.25f, 0.1f);
        ObjectAnimator alpa2 = ObjectAnimator.ofFloat(discountConstraintLayout, "alpha", 1.0f, 0.0f);
        // The offset is relative to the card's laid-out position and works out to screenWidth/2 -
        // 0.05w - margin. For example, a 1080 px screen, an 800 px card and a 105 px margin give
        // 540 - 80 - 105 + 40 = 395 px. Sizes are read at click time, after layout, when getWidth
        // is no longer 0.
        int screenWidth = ScreenUtils.getScreenWidth();
        int viewWidth = discountConstraintLayout.getWidth();
        float targeX = screenWidth / 2 - viewWidth * 0.1f - ScreenUtils.dip2px(getActivity(), 35) + viewWidth * 0.1f / 2;
        int height = ScreenUtils.getScreenHeight();
        int viewheight = discountConstraintLayout.getHeight();
        // Same formula vertically, with a 20 dp margin instead of 35 dp.
        float targeY = height / 2 - viewheight * 0.1f - ScreenUtils.dip2px(getActivity(), 20) + viewheight * 0.1f / 2;
        ObjectAnimator translationX3 = ObjectAnimator.ofFloat(discountConstraintLayout, "translationX", 0.0f, targeX);
        ObjectAnimator translationY3 = ObjectAnimator.ofFloat(discountConstraintLayout, "translationY", 0.0f, targeY);
        // Translation from 0 to 0 is a hold that keeps the card in place during the 166 ms
        // scale-up before the slide begins.
        ObjectAnimator translationX4 = ObjectAnimator.ofFloat(discountConstraintLayout, "translationX", 0.0f, 0.0f);
        ObjectAnimator translationY4 = ObjectAnimator.ofFloat(discountConstraintLayout, "translationY", 0.0f, 0.0f);
        scaleX1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet mAnimatorSet1 = new AnimatorSet();
        // A duration set on an AnimatorSet overrides its children's, so both scale animators run
        // for exactly 166 ms, and later 459 ms.
        mAnimatorSet1.setDuration(166);
        mAnimatorSet1.play(scaleX1).with(scaleY1);
        AnimatorSet mAnimatorSet2 = new AnimatorSet();
        mAnimatorSet2.setDuration(459);
        mAnimatorSet2.play(scaleX2).with(scaleY2);
        mAnimatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet1.start();
        alpa.setDuration(460);
        alpa2.setDuration(165);
        alpa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alpa2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The groups are started back to back without waiting on each other, so scale, alpha, head
        // fade and translation share one timeline.
        alpa.start();
        alpa1.setDuration(625);
        alpa1.start();
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(166);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(459);
        animatorSet2.play(translationX3).with(translationY3);
        animatorSet1.play(translationX4).with(translationY4);
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet1.start();
    }
}

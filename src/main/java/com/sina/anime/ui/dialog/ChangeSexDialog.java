/*
 * Plays a short full-screen animation that morphs a character image from one gender to the target
 * gender, then closes itself. configView reads targetGender from the arguments set by newInstance,
 * picks five image resources and chains four alpha animators in an AnimatorSet. End listeners on
 * three animators and one update listener swap the image, so the frames change in a fixed order.
 * The dialog cannot be cancelled while it plays, and the set's end listener dismisses it once the
 * whole sequence has run.
 */
package com.sina.anime.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.ScreenUtils;

public class ChangeSexDialog extends BaseDialog {

    /**
     * Only the exact string "male" selects the female-to-male sequence; any other value, null
     * included, plays male to female.
     */
    private String targetGender;
    @BindView(R.id.imgBg)
    ImageView imgBg;

    @BindView(R.id.animImage)
    ImageView imageView;

    /**
     * Runs on each blink frame: mirrors the animated alpha onto the image and swaps in
     * blinkImageRes while the value is in [0.50, 0.51), e.g. 0.505 times 100 is 50.5, floored to
     * 50. The null check skips frames arriving after the views are unbound.
     */
    private void applyBlinkFrame(int blinkImageRes, ValueAnimator valueAnimator) {
        if (imageView == null) {
            return;
        }

        float animatedValue = (Float) valueAnimator.getAnimatedValue();
        imageView.setAlpha(animatedValue);
        if ((int) Math.floor(animatedValue * 100) == 50) {
            imageView.setImageResource(blinkImageRes);
        }
    }

    public static ChangeSexDialog newInstance(String targetSex) {
        Bundle args = new Bundle();
        args.putString("targetGender", targetSex);

        ChangeSexDialog fragment = new ChangeSexDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forces a 125 dp square; the cast requires the image's parent to be a RelativeLayout.
     */
    private void setImgParams(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtils.dip2px(getActivity(), 125.0f);
        layoutParams.height = ScreenUtils.dip2px(getActivity(), 125.0f);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sex_change;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected void configView(View v) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetGender = arguments.getString("targetGender");
        }

        // Back presses and outside taps cannot close the dialog mid-animation.
        setCancelable(false);
        setImgParams(imageView);
        // For "male" the frames run female, female open, female blur, male blur, male; otherwise
        // the genders are swapped.
        int firstStatusImgRes = "male".equals(targetGender) ? R.mipmap.img_female : R.mipmap.img_male;
        int secondStatusImgRes = "male".equals(targetGender) ? R.mipmap.img_female_open : R.mipmap.img_male_open;
        int thirdStatusImgRes = "male".equals(targetGender) ? R.mipmap.img_female_blur : R.mipmap.img_male_blur;
        int fourthStatusImgRes = "male".equals(targetGender) ? R.mipmap.img_male_blur : R.mipmap.img_female_blur;
        int fifthStatusImgRes = "male".equals(targetGender) ? R.mipmap.img_male : R.mipmap.img_female;
        imageView.setImageResource(firstStatusImgRes);
        imgBg.setImageResource(R.drawable.bg_anime_gender);
        // Animating alpha from 1 to 1 only holds the first frame for 500 ms before its end
        // listener swaps in the next image.
        ObjectAnimator holdFirstFrame = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 1.0f);
        holdFirstFrame.setDuration(500);

        ObjectAnimator mouthCloseAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.8f);
        mouthCloseAnimator.setDuration(300);
        mouthCloseAnimator.setInterpolator(new DecelerateInterpolator());

        // Dips alpha to 0.5 and back over 1000 ms; the update listener swaps to the other gender's
        // blurred image near the 0.5 midpoint.
        ObjectAnimator eyeBlinkAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 0.5f, 0.8f);
        eyeBlinkAnimator.setDuration(1000);
        eyeBlinkAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator recoverAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 1.0f);
        recoverAnimator.setInterpolator(new DecelerateInterpolator());
        recoverAnimator.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        // Runs the four animators back to back, 500 + 300 + 1000 + 800 = 2600 ms in total.
        animatorSet.playSequentially(holdFirstFrame, mouthCloseAnimator, eyeBlinkAnimator, recoverAnimator);

        holdFirstFrame.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // imageView becomes null once the bindings are cleared, and the animation can
                // still be running then.
                if (imageView != null) {
                    imageView.setImageResource(secondStatusImgRes);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mouthCloseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (imageView != null) {
                    imageView.setImageResource(thirdStatusImgRes);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        eyeBlinkAnimator.addUpdateListener(animation -> applyBlinkFrame(fourthStatusImgRes, animation));
        eyeBlinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (imageView != null) {
                    imageView.setImageResource(fifthStatusImgRes);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The set runs on after the screen is left or torn down, when a plain dismiss throws.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    protected void configWindow(Window window) {
        setFullScreen(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @OnClick({})
    public void onViewClicked(View view) {
    }
}

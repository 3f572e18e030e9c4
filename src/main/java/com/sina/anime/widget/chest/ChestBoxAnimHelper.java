/*
 * Drives the chest-box animations on caller-supplied views: a shake-and-spin set reported to a
 * listener, a looping three-star twinkle, and a move-to-centre-and-enlarge animation with a quick
 * reverse. The star animators are built on first play, cached in fields and reused by pause and
 * resume until cancleStarAlphaAnim drops them. playTranslationScaleAnim stores its start and end
 * coordinates, and reverseTranslationScaleAnim reads them back, so the reverse only makes sense
 * after a forward play. onDestory clears both kinds of state.
 */
package com.sina.anime.widget.chest;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.sina.anime.utils.ScreenUtils;

public class ChestBoxAnimHelper {
    private static final int STAR_ANIM_DURATION = 800;
    private static final int CHEST_TRANS_DURATION = 1000;
    private static final float CHEST_SCALE_RADIO = 1.9f;

    private ObjectAnimator star1Anim;
    private ObjectAnimator star2Anim;
    private ObjectAnimator star3Anim;
    private AnimatorSet starAnimSet;

    private int transFromX;
    private int transToX;
    private int transFromY;
    private int transToY;

    public void playRotationAnim(ImageView shakeView, ImageView spinView, ChestBoxAnimListener listener) {
        // Keyframes are spread evenly over each 300 ms pass, and a repeat count of 4 gives 5
        // passes, or 1500 ms, which matches the spin below, so both children finish together
        // before the set's listener sees the end.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(shakeView, View.ROTATION, 0.0F, 10.0F, 20.0F, 10.0F, 0.0F, -30.0F, -10.0F);
        shakeAnim.setRepeatCount(4);
        shakeAnim.setDuration(300);

        // With a single value the rotation runs from whatever the view's current rotation is up to
        // 360.
        ObjectAnimator spinAnim = ObjectAnimator.ofFloat(spinView, View.ROTATION, 360.0f);
        spinAnim.setDuration(1500);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shakeAnim, spinAnim);
        animSet.addListener(listener);
        animSet.start();
    }

    public void playStarAlphaAnim(ImageView star1View, ImageView star2View, ImageView star3View) {
        star1View.setVisibility(View.VISIBLE);
        star2View.setVisibility(View.VISIBLE);
        star3View.setVisibility(View.VISIBLE);

        // Each cached animator stays bound to the view it was first created with, so later calls
        // with other views keep animating the first ones until cancleStarAlphaAnim clears the
        // fields.
        if (star1Anim == null) {
            // The set's 2400 ms duration overrides the child durations, so nine keyframes give
            // eight 300 ms steps; star 1 fades out at 300 ms, star 2 at 1200 ms and star 3 at 2100
            // ms, which makes them blink in turn.
            star1Anim = ObjectAnimator.ofFloat(star1View, View.ALPHA, 1F, 0F, 1F, 1F, 1F, 1F, 1F, 1F, 1F);
            star1Anim.setRepeatCount(ValueAnimator.INFINITE);
            star1Anim.setRepeatMode(ValueAnimator.RESTART);
        }

        if (star2Anim == null) {
            star2Anim = ObjectAnimator.ofFloat(star2View, View.ALPHA, 1F, 1F, 1F, 1F, 0F, 1F, 1F, 1F, 1F);
            star2Anim.setRepeatCount(ValueAnimator.INFINITE);
            star2Anim.setRepeatMode(ValueAnimator.RESTART);
        }

        if (star3Anim == null) {
            star3Anim = ObjectAnimator.ofFloat(star3View, View.ALPHA, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 0F, 1F);
            star3Anim.setRepeatCount(ValueAnimator.INFINITE);
            star3Anim.setRepeatMode(ValueAnimator.RESTART);
        }

        // The children repeat forever, so this set never ends on its own and has to be stopped by
        // pause or cancel.
        if (starAnimSet == null) {
            starAnimSet = new AnimatorSet();
            starAnimSet.setDuration(STAR_ANIM_DURATION * 3);
            starAnimSet.playTogether(star1Anim, star2Anim, star3Anim);
        }

        starAnimSet.start();
    }

    public void resumeStarAlphaAnim() {
        if (starAnimSet != null) {
            starAnimSet.start();
        }
    }

    public void pauseStarAlphaAnim() {
        // end() stops the set rather than pausing it, and resumeStarAlphaAnim calls start() again,
        // which begins the cycle from its first keyframe.
        if (starAnimSet != null && starAnimSet.isStarted() && starAnimSet.isRunning()) {
            starAnimSet.end();
        }
    }

    public void cancleStarAlphaAnim() {
        if (starAnimSet != null) {
            if (starAnimSet.isRunning()) {
                starAnimSet.cancel();
            }
            // Nulling the set and the animators makes the next playStarAlphaAnim build fresh ones
            // for whichever views it is given.
            starAnimSet = null;
        }

        if (star1Anim != null) {
            if (star1Anim.isRunning()) {
                star1Anim.cancel();
            }
            star1Anim = null;
        }

        if (star2Anim != null) {
            if (star2Anim.isRunning()) {
                star2Anim.cancel();
            }
            star2Anim = null;
        }

        if (star3Anim != null) {
            if (star3Anim.isRunning()) {
                star3Anim.cancel();
            }
            star3Anim = null;
        }
    }

    public void playTranslationScaleAnim(View view, ChestBoxAnimListener listener) {
        int transFromX = view.getLeft();
        int transFromY = view.getTop();
        // The target centres the view on the screen; for example, with a 1080 px screen width and
        // a 200 px view, the target is 540 - 100 = 440. Scaling by 1.9 about the default centre
        // pivot keeps it centred.
        int transToX = ScreenUtils.getScreenWidth() / 2 - (view.getRight() - view.getLeft()) / 2;
        int transToY = ScreenUtils.getScreenHeight() / 2 - (view.getBottom() - view.getTop()) / 2;

        // These are saved so that reverseTranslationScaleAnim can return the view to its starting
        // position.
        this.transFromX = transFromX;
        this.transFromY = transFromY;
        this.transToX = transToX;
        this.transToY = transToY;

        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(view, View.X, transFromX, transToX);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(view, View.Y, transFromY, transToY);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0F, CHEST_SCALE_RADIO);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F, CHEST_SCALE_RADIO);

        AnimatorSet transAnimSet = new AnimatorSet();
        transAnimSet.playTogether(transXAnim, transYAnim, scaleXAnim, scaleYAnim);
        transAnimSet.setDuration(CHEST_TRANS_DURATION);
        transAnimSet.addListener(listener);
        transAnimSet.start();
    }

    public void reverseTranslationScaleAnim(View view) {
        // This relies on the coordinates saved by playTranslationScaleAnim; before that call or
        // after onDestory they are all 0.
        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(view, View.X, transToX, transFromX);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(view, View.Y, transToY, transFromY);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, CHEST_SCALE_RADIO, 1.0F);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, CHEST_SCALE_RADIO, 1.0F);

        AnimatorSet transAnimSet = new AnimatorSet();
        transAnimSet.playTogether(transXAnim, transYAnim, scaleXAnim, scaleYAnim);
        // A 10 ms duration with no listener makes the reverse an almost immediate snap back.
        transAnimSet.setDuration(10);
        transAnimSet.start();
    }

    public void onDestory() {
        transToX = 0;
        transToY = 0;
        transFromX = 0;
        transFromY = 0;
        cancleStarAlphaAnim();
    }
}

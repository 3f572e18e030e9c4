/*
 * Builds and starts property animations with AnimatorSet and ObjectAnimator; each call creates a
 * new set and starts it at once without returning it. The property names map to the View setters
 * scaleX, scaleY, alpha, translationY and rotation.
 */
package com.sina.anime.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 缩放/透明度属性动画
 */
public class AnimationUtil {

    /**
     * 从 (fromX, fromY) 缩放到 (toX, toY)
     */
    public static void scalingAnimRun(View view, float fromX, float toX, float fromY, float toY, long duration) {
        // Same as the listener variant with no listener attached.
        scalingAnimRunListenser(view, fromX, toX, fromY, toY, duration, null);
    }

    public static void scalingAnimRunListenser(View view, float fromX, float toX, float fromY, float toY, long duration,
                                               Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run together over the same duration, so unequal ranges still finish at the
        // same moment.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", fromX, toX),
                ObjectAnimator.ofFloat(view, "scaleY", fromY, toY));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * 点赞：放大到 toX/toY 后回弹到 1
     */
    public static void scalingAnimLike(View view, float fromX, float toX, float fromY, float toY, long duration,
                                       Animator.AnimatorListener listener) {
        // Example with duration 300 scaling from 1 to 1.3: grow runs 300 ms up to 1.3, then settle
        // runs 150 ms back to 1, 450 ms in all; integer division makes 301 give 150 as well.
        // settle always starts from toX and toY, whatever fromX was.
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(view, "scaleX", fromX, toX),
                ObjectAnimator.ofFloat(view, "scaleY", fromY, toY));
        grow.setDuration(duration);
        AnimatorSet settle = new AnimatorSet();
        settle.playTogether(ObjectAnimator.ofFloat(view, "scaleX", toX, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", toY, 1f));
        settle.setDuration(duration / 2);
        AnimatorSet set = new AnimatorSet();
        // The listener sits on the outer set, so onAnimationEnd fires only after the settle step
        // has finished.
        set.playSequentially(grow, settle);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void scalingAndAlphaAnimWithDecelerateInterpolator(View view, float fromX, float toX, float fromY, float toY,
                                                                     float fromAlpha, float toAlpha, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", fromX, toX),
                ObjectAnimator.ofFloat(view, "scaleY", fromY, toY),
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
        // An interpolator set on the AnimatorSet is passed to each child animator, so scale and
        // alpha all decelerate together.
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(duration);
        set.start();
    }

    /**
     * translateView 纵向从 fromY 移到 toY，同时 rotateView 从 fromDegrees 转到 toDegrees
     */
    public static void translateAndRotate(View translateView, View rotateView, float fromY, float toY,
                                          float fromDegrees, float toDegrees, long duration) {
        AnimatorSet set = new AnimatorSet();
        // translationY is an offset from the view's layout position, not an absolute coordinate,
        // and the two views may be different objects.
        set.playTogether(ObjectAnimator.ofFloat(translateView, "translationY", fromY, toY),
                ObjectAnimator.ofFloat(rotateView, "rotation", fromDegrees, toDegrees));
        set.setDuration(duration);
        set.start();
    }
}

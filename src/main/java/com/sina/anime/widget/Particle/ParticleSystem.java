/*
 * Spawns a burst of bitmap particles at the center of a view and animates them over a full-size
 * overlay view added to a parent ViewGroup. The builder-style setters only store ranges. oneShot
 * draws each particle's speed, angle, rotation and scale from those ranges, adds the overlay, and
 * starts a ValueAnimator whose value stands for elapsed milliseconds. Every animation tick updates
 * the particles, drops dead ones and redraws the overlay. When the animation ends or is cancelled,
 * the overlay is removed and the list is cleared.
 */
package com.sina.anime.widget.Particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.sina.anime.widget.Particle.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 粒子爆炸效果：从一个 view 的中心一次发射若干图片粒子，粒子按速度、角度、加速度飞出，
 * 可旋转、缩放，最后淡出；画在 activity 的内容层（或 setParentViewGroup 给的 ViewGroup）上。
 */
public class ParticleSystem {

    private final Random mRandom = new Random();
    private final List<Bitmap> mImages = new ArrayList<>();
    private final List<ParticleModifier> mModifiers = new ArrayList<>();
    /**
     * Particles of the current burst: onUpdate updates and removes them, ParticleField.onDraw
     * draws them, and cleanup empties the list.
     */
    private final List<Particle> mActiveParticles = new ArrayList<>();
    /**
     * The cap on one burst; oneShot emits at most this many.
     */
    private final int mMaxParticles;
    private final long mTimeToLive;
    private ViewGroup mParentView;

    private float mSpeedMin;
    private float mSpeedMax;
    private int mMinAngle;
    private int mMaxAngle;
    private float mRotationSpeedMin;
    private float mRotationSpeedMax;
    private float mAcceleration;
    private int mAccelerationAngle;
    private float mScaleMin = 1f;
    private float mScaleMax = 1f;
    private long mFadeOutMillis;
    private ParticleField mDrawingView;
    private ValueAnimator mAnimator;

    public ParticleSystem(Activity activity, int maxParticles, int[] drawableRedIds, long timeToLive) {
        mMaxParticles = maxParticles;
        mTimeToLive = timeToLive;
        if (activity != null) {
            // The default parent is the activity's content frame; a null activity leaves no parent
            // and no images, so oneShot does nothing.
            mParentView = activity.findViewById(android.R.id.content);
            for (int id : drawableRedIds) {
                // Ids that yield no bitmap are skipped.
                Bitmap bitmap = toBitmap(activity, id);
                if (bitmap != null) {
                    mImages.add(bitmap);
                }
            }
        }
    }

    private static Bitmap toBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A bitmap drawable gives its bitmap directly. Otherwise the resource is decoded, and if
        // that also fails the drawable is drawn into a new bitmap of its intrinsic size, at least
        // 1×1 for drawables without one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null && drawable != null) {
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        mParentView = viewGroup;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    /**
     * @param speedMin 最小速度，像素/毫秒
     * @param minAngle 角度，0 为向右，顺时针增加
     */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
        return this;
    }

    /**
     * 旋转速度范围，度/秒
     */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /**
     * 加速度（像素/毫秒²）及方向角
     */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration;
        mAccelerationAngle = angle;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    /**
     * 生命最后 milliseconds 毫秒淡出
     */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        // Read by Particle.update, which fades alpha linearly over this final span; 0, the
        // default, means no fade.
        mFadeOutMillis = milliseconds;
        return this;
    }

    /**
     * 从 emitter 中心一次发射 numParticles 个粒子
     */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        if (mParentView == null || emitter == null || mImages.isEmpty()) {
            return;
        }
        // Cancelling fires onAnimationCancel, whose cleanup removes the previous overlay and
        // clears its particles before the new burst is added.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
        }
        int[] parentLocation = new int[2];
        mParentView.getLocationInWindow(parentLocation);
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        // The emitter's center in the parent's coordinates: window positions are subtracted so
        // that the overlay, which fills the parent, draws at the right spot.
        float x = location[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float y = location[1] - parentLocation[1] + emitter.getHeight() / 2f;

        // For example, asking for 50 with a cap of 30 emits 30.
        int count = Math.min(numParticles, mMaxParticles);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle(mImages.get(mRandom.nextInt(mImages.size())));
            float speed = mSpeedMin + mRandom.nextFloat() * (mSpeedMax - mSpeedMin);
            // nextInt excludes its bound, so a range of 0..360 gives 0 to 359; equal bounds, or a
            // max below the min, use the min.
            int angle = mMinAngle + (mMaxAngle > mMinAngle ? mRandom.nextInt(mMaxAngle - mMinAngle) : 0);
            // Screen y grows downward, so angles go clockwise and 90 points down.
            double radians = Math.toRadians(angle);
            particle.mSpeedX = (float) (speed * Math.cos(radians));
            particle.mSpeedY = (float) (speed * Math.sin(radians));
            // Every particle gets the same acceleration vector.
            double accRadians = Math.toRadians(mAccelerationAngle);
            particle.mAccelerationX = (float) (mAcceleration * Math.cos(accRadians));
            particle.mAccelerationY = (float) (mAcceleration * Math.sin(accRadians));
            particle.mRotationSpeed = mRotationSpeedMin + mRandom.nextFloat() * (mRotationSpeedMax - mRotationSpeedMin);
            // A random starting rotation from 0 to 359 degrees.
            particle.mInitialRotation = mRandom.nextInt(360);
            particle.mScale = mScaleMin + mRandom.nextFloat() * (mScaleMax - mScaleMin);
            // A start time of 0 matches the animator's first value, so the particle's age equals
            // the animated value.
            particle.activate(x, y, 0, mTimeToLive, mModifiers);
            mActiveParticles.add(particle);
        }

        mDrawingView = new ParticleField(mParentView.getContext());
        // Added last, so it draws above the parent's other children.
        mParentView.addView(mDrawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a linear interpolator the value is the elapsed ms; any other interpolator warps the
        // particles' time.
        mAnimator = ValueAnimator.ofInt(0, (int) mTimeToLive);
        mAnimator.setDuration(mTimeToLive);
        mAnimator.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> onUpdate((int) animation.getAnimatedValue()));
        // Cancelling calls both onAnimationCancel and onAnimationEnd; the second cleanup finds the
        // overlay already gone and clears an empty list.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanup();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cleanup();
            }
        });
        mAnimator.start();
    }

    private void onUpdate(long milliseconds) {
        // Walks backwards so that removing an item doesn't skip the next one.
        for (int i = mActiveParticles.size() - 1; i >= 0; i--) {
            if (!mActiveParticles.get(i).update(milliseconds, mFadeOutMillis)) {
                mActiveParticles.remove(i);
            }
        }
        if (mDrawingView != null) {
            mDrawingView.invalidate();
        }
    }

    private void cleanup() {
        if (mDrawingView != null && mParentView != null) {
            mParentView.removeView(mDrawingView);
        }
        mDrawingView = null;
        mActiveParticles.clear();
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws in list order, so later particles paint over earlier ones.
            for (Particle particle : new ArrayList<>(mActiveParticles)) {
                particle.draw(canvas);
            }
        }
    }
}

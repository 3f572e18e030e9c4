/*
 * Represents one bitmap particle whose position, rotation and alpha are worked out from its age in
 * milliseconds. activate must run first to place it and set its lifetime. update then moves it,
 * applies the modifiers (which may override the public fields) and reports whether it is still
 * alive. draw paints it using the result.
 */
package com.sina.anime.widget.Particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.sina.anime.widget.Particle.modifiers.ParticleModifier;

import java.util.List;

/**
 * 一个粒子：初始位置、速度（像素/毫秒）、加速度、旋转速度（度/秒），按存活时间算出当前位置并画出
 */
public class Particle {

    private final Bitmap mImage;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation;
    public float mRotationSpeed;
    public float mSpeedX;
    public float mSpeedY;
    public float mAccelerationX;
    public float mAccelerationY;

    private float mInitialX;
    private float mInitialY;
    private float mRotation;
    private long mStartingMillisecond;
    private long mTimeToLive;
    private List<ParticleModifier> mModifiers;

    public Particle(Bitmap image) {
        mImage = image;
    }

    void activate(float x, float y, long startingMillisecond, long timeToLive, List<ParticleModifier> modifiers) {
        // Stores the top-left corner so the image is centered on (x, y).
        mInitialX = x - mImage.getWidth() / 2f;
        mInitialY = y - mImage.getHeight() / 2f;
        mCurrentX = mInitialX;
        mCurrentY = mInitialY;
        mStartingMillisecond = startingMillisecond;
        mTimeToLive = timeToLive;
        mModifiers = modifiers;
    }

    /**
     * @return 粒子是否仍存活
     */
    boolean update(long milliseconds, long fadeOutMillis) {
        long realMillis = milliseconds - mStartingMillisecond;
        // Past its lifetime it returns false and keeps its last state; ParticleSystem then removes
        // it.
        if (realMillis > mTimeToLive) {
            return false;
        }
        // For example, a speed of 0.5 px/ms with no acceleration moves it 100px in 200ms; the
        // acceleration term is a·t² with t in ms.
        mCurrentX = mInitialX + mSpeedX * realMillis + mAccelerationX * realMillis * realMillis;
        mCurrentY = mInitialY + mSpeedY * realMillis + mAccelerationY * realMillis * realMillis;
        // Rotation speed is in degrees per second, hence the /1000: 90°/s for 500ms adds 45°.
        mRotation = mInitialRotation + mRotationSpeed * realMillis / 1000;
        for (ParticleModifier modifier : mModifiers) {
            modifier.apply(this, realMillis);
        }
        long left = mTimeToLive - realMillis;
        // Fades only in the last fadeOutMillis: with 500 and 250ms left, alpha is 255*250/500 =
        // 127.
        mAlpha = fadeOutMillis > 0 && left < fadeOutMillis ? (int) (255 * left / fadeOutMillis) : 255;
        return true;
    }

    void draw(Canvas canvas) {
        mMatrix.reset();
        // Rotate and scale about the image center, then move to the current top-left.
        mMatrix.postRotate(mRotation, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}

/*
 * Sets a particle's scale from its age: held at the start value before the window, at the end
 * value after it, and interpolated linearly in between.
 */
package com.sina.anime.widget.Particle.modifiers;

import com.sina.anime.widget.Particle.Particle;

/**
 * 在 [startMillis, endMillis] 内把粒子从 initialValue 线性缩放到 finalValue
 */
public class ScaleModifier implements ParticleModifier {

    private final float mInitialValue;
    private final float mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < mStartTime) {
            // Overrides the scale ParticleSystem picked at launch.
            particle.mScale = mInitialValue;
        } else if (milliseconds > mEndTime) {
            particle.mScale = mFinalValue;
        } else {
            // For example, going from 1 to 0 over 0..1000ms, an age of 250 gives a fraction of
            // 0.25 and a scale of 0.75.
            float fraction = (milliseconds - mStartTime) * 1f / (mEndTime - mStartTime);
            particle.mScale = mInitialValue + (mFinalValue - mInitialValue) * fraction;
        }
    }
}

package com.tortetor.agg.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Converts between a fling velocity and the distance the fling travels, with the same spline
 * deceleration as the platform's scroller. The nested lists use it to hand the rest of a fling
 * from the inner list to the outer one.
 */
public class PixelConverter {
    private static final float INFLEXION = 0.35f;
    private static final double DECELERATION_RATE = Math.log(0.78) / Math.log(0.9);

    private final float flingFriction = ViewConfiguration.getScrollFriction();
    private final float physicalCoeff;

    public PixelConverter(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    private double splineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
    }

    /**
     * The distance in pixels a fling at this velocity travels.
     */
    public double distanceForVelocity(int velocity) {
        double l = splineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /**
     * The fling velocity that travels this distance.
     */
    public int velocityForDistance(double distance) {
        double decelMinusOne = DECELERATION_RATE - 1.0;
        double l = Math.log(distance / (flingFriction * physicalCoeff)) * decelMinusOne / DECELERATION_RATE;
        return Math.abs((int) (Math.exp(l) * flingFriction * physicalCoeff / INFLEXION));
    }
}

/*
 * Particle that starts at center and drifts toward the side set by direction while it fades and
 * shrinks. The constructor draws its random radius, drift vector, start delay and early end from
 * r. advance turns a progress value into position, alpha and radius.
 */
package com.sina.app.comicreader.danmaku.anim.particle;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

/**
 * 向一侧飘散的粒子：direction 1 左、2 右、3 上、4 下，边飘边淡出。
 */
public class FloatParticle extends Particle {

    public FloatParticle(int direction, Point center, int color, int baseRadius, Rect maxBounds,
                         float vScreenDiameter, Random r, float hHorizontalDiameter, float hVerticalDiameter) {
        this.color = color;
        this.alpha = 1;
        // The radius varies by up to a quarter of baseRadius either way.
        this.radius = baseRadius + (r.nextFloat() - 0.5f) * baseRadius * 0.5f;
        this.baseRadius = this.radius;
        // Main drift along the direction, with a small spread across it.
        float along = 0.5f + 0.5f * r.nextFloat();
        float across = (r.nextFloat() - 0.5f) * 0.3f;
        switch (direction) {
            case 1:
                horizontalElement = -maxBounds.width() * along * hHorizontalDiameter;
                verticalElement = maxBounds.height() * across * hVerticalDiameter;
                break;
            case 2:
                horizontalElement = maxBounds.width() * along * hHorizontalDiameter;
                verticalElement = maxBounds.height() * across * hVerticalDiameter;
                break;
            case 3:
                horizontalElement = maxBounds.width() * across * hHorizontalDiameter;
                verticalElement = -maxBounds.height() * along * hVerticalDiameter;
                break;
            // Any direction other than 1, 2 or 3 drifts down.
            default:
                horizontalElement = maxBounds.width() * across * hHorizontalDiameter;
                verticalElement = maxBounds.height() * along * hVerticalDiameter;
                break;
        }
        this.baseCx = center.x;
        this.baseCy = center.y;
        this.cx = baseCx;
        this.cy = baseCy;
        // font delays the start of the motion, and later ends it early by up to 0.4 of the
        // progress range.
        this.font = vScreenDiameter / 10 * r.nextFloat();
        this.later = 0.4f * r.nextFloat();
    }

    @Override
    public void advance(float value, float verticalScreenDiameter) {
        final float v = value / verticalScreenDiameter;
        if (v < font) {
            alpha = 1;
            return;
        }
        if (v > 1 - later) {
            alpha = 0;
            return;
        }
        // Example: font 0.1, later 0.2 and v 0.4 give v2 = 0.3/0.7 ≈ 0.43, alpha ≈ 0.57 and radius
        // ≈ 0.79 of base. At v2 = 1 the particle has faded out at half its radius.
        float v2 = (v - font) / (1 - font - later);
        alpha = 1 - v2;
        cx = baseCx + horizontalElement * v2;
        cy = baseCy + verticalElement * v2;
        radius = baseRadius * (1 - v2 / 2);
    }
}

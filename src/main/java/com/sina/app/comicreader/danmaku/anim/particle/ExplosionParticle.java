/*
 * Builds one particle of an explosion effect that scatters randomly around the center of maxBounds
 * and follows an arc. Like the drop particle, one shared band value startF links radius, sideways
 * spread and vertical reach. advance keeps the particle hidden outside its own random time window,
 * then moves it on a parabola, grows it and fades it during the last part of the window.
 */
package com.sina.app.comicreader.danmaku.anim.particle;

import android.graphics.Rect;

import java.util.Random;

public class ExplosionParticle extends Particle {

    /**
     * Randomizes baseRadius by up to ±25%, then enlarges the middle band by 1.4 and shrinks the
     * top band to 0.8.
     */
    private static float getBaseRadius(float baseRadius, Random r, float startF) {
        float rB = baseRadius + (r.nextFloat() - 0.5f) * baseRadius * 0.5f;
        if (startF < 0.6f) {
            return rB;
        } else if (startF < 0.8f) {
            return rB * 1.4f;
        } else {
            return rB * 0.8f;
        }
    }

    /**
     * Gives a signed offset of up to half the bounds width, scaled down to 0.6 or 0.3 in the
     * higher bands.
     */
    private static float getHorizontalElement(Rect maxBounds, Random r, float startF, float hHorizontalDiameter) {
        float element = maxBounds.width() * (r.nextFloat() - 0.5f);
        if (startF < 0.2f) {
            element = element;
        } else if (startF < 0.8f) {
            element *= 0.6f;
        } else {
            element *= 0.3f;
        }
        return element * hHorizontalDiameter;
    }

    /**
     * Always positive before the hVerticalDiameter factor, and larger (1.2 or 1.4) for higher
     * bands.
     */
    private static float getVerticalElement(Rect maxBounds, Random r, float startF, float hVerticalDiameter) {
        float element = maxBounds.height() * (0.5f + 0.5f * r.nextFloat());
        if (startF < 0.2f) {
            element = element;
        } else if (startF < 0.8f) {
            element *= 1.2f;
        } else {
            element *= 1.4f;
        }
        return element * hVerticalDiameter;
    }

    public ExplosionParticle(int color, int baseRadius, Rect maxBounds,
                             float vScreenDiameter, Random r, float hHorizontalDiameter, float hVerticalDiameter) {
        this.color = color;
        this.alpha = 1;
        float startF = r.nextFloat();
        this.radius = getBaseRadius(baseRadius, r, startF);
        this.baseRadius = this.radius;
        this.horizontalElement = getHorizontalElement(maxBounds, r, startF, hHorizontalDiameter);
        this.verticalElement = getVerticalElement(maxBounds, r, startF, hVerticalDiameter);
        // The start point is jittered within a quarter of the bounds size around the center, e.g.
        // width 400 gives up to ±50 px sideways.
        int centerX = maxBounds.centerX();
        int centerY = maxBounds.centerY();
        int xVariation = maxBounds.width() / 4;
        int yVariation = maxBounds.height() / 4;
        this.baseCx = centerX + xVariation * (r.nextFloat() - 0.5f);
        this.baseCy = centerY + yVariation * (r.nextFloat() - 0.5f);
        this.cx = this.baseCx;
        this.cy = this.baseCy;

        this.font = vScreenDiameter / 10 * r.nextFloat();
        this.later = 0.4f * r.nextFloat();
    }

    @Override
    public void advance(float value, float verticalScreenDiameter) {
        float time = value / verticalScreenDiameter;
        // Unlike the drop particle, this one is invisible before its window starts as well as
        // after it ends.
        if (time < font || time > 1 - later) {
            alpha = 0;
            return;
        }

        alpha = 1;
        // timeProgress rescales the window to 0..1, and alpha drops linearly over its last 30%.
        float timeProgress = (time - font) / (1 - font - later);
        if (timeProgress >= 0.7f) {
            alpha = 1 - (timeProgress - 0.7f) / 0.3f;
        }
        float xTime = timeProgress * verticalScreenDiameter;
        // (xTime - 1) * xTime makes a parabola: it is 0 at xTime 0 and 1 and bottoms out at -0.25
        // when xTime is 0.5, so with a positive verticalElement the particle first rises and then
        // drops below its start.
        float yTime = (xTime - 1) * xTime;
        cx = baseCx + horizontalElement * xTime;
        cy = baseCy + verticalElement * yTime;
        radius = baseRadius + baseRadius / 4 * xTime;
    }
}

/*
 * Builds one particle of a falling-drop effect that starts at a given center point and spreads
 * outward and downward as the animation runs. The constructor draws one random band value, startF,
 * and passes it to all three static helpers, so a particle's size, sideways spread and fall
 * distance are chosen together. advance then maps animation progress onto a per-particle time
 * window, moving the particle, growing it and fading it out.
 */
package com.sina.app.comicreader.danmaku.anim.particle;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

public class DropParticle extends Particle {


    /**
     * Varies baseRadius by up to ±25% and then scales it by band: e.g. baseRadius 10 and a draw of
     * 0.9 give 12, which becomes 16.8 when startF is 0.6 or more but under 0.8.
     */
    private static float getBaseRadius(float baseRadius, Random r, float startF) {
        float rB = baseRadius + (r.nextFloat() - 0.5f) * baseRadius * 0.5f;
        if (startF < 0.6f) {
            return rB;
        } else if (startF < 0.8f) {
            return rB * 1.4f;
        } else {
            return rB * 1.6f;
        }
    }

    /**
     * Gives a random signed offset of up to half the bounds width, damped for higher bands (0.6
     * then 0.3), so the larger particles stay nearer the center line.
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
     * Always at least half the bounds height, boosted by 1.2 or 1.4 in higher bands, so the larger
     * particles fall farther.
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


    public DropParticle(Point center, int color, int baseRadius, Rect maxBounds,
                        float vScreenDiameter, Random r, float hHorizontalDiameter, float hVerticalDiameter) {
        this.color = color;
        this.alpha = 1;
        // Random draws happen in a fixed order (band, radius, horizontal, vertical, font, later),
        // so a seeded Random gives repeatable particles only while this order stays the same.
        float startF = r.nextFloat();

        this.radius = getBaseRadius(baseRadius, r, startF);
        this.baseRadius = this.radius;
        this.horizontalElement = getHorizontalElement(maxBounds, r, startF, hHorizontalDiameter);
        this.verticalElement = getVerticalElement(maxBounds, r, startF, hVerticalDiameter);
        this.baseCx = center.x;
        this.baseCy = center.y;
        this.cx = baseCx;
        this.cy = baseCy;

        this.font = vScreenDiameter / 10 * r.nextFloat();
        this.later = 0.4f * r.nextFloat();
    }

    @Override
    public void advance(float value, float verticalScreenDiameter) {
        // Before font the particle sits still and fully opaque, and after 1 - later it is hidden;
        // v2 rescales the window in between to 0..1.
        final float v = value / verticalScreenDiameter;
        if (v < font) {
            alpha = 1;
            return;
        }
        if (v > 1 - later) {
            alpha = 0;
            return;
        }
        alpha = 1;
        float v2 = (v - font) / (1 - font - later);
        // The last 30% of the window fades linearly: v2 = 0.85 gives alpha 1 - 0.15/0.3 = 0.5.
        if (v2 >= 0.7f) {
            alpha = 1 - (v2 - 0.7f) / 0.3f;
        }

        cx = baseCx + horizontalElement * v2 * verticalScreenDiameter;
        cy = baseCy + verticalElement * v2 * verticalScreenDiameter;
        radius = baseRadius + baseRadius / 6f * v2 * verticalScreenDiameter;
    }

}

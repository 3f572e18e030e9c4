/*
 * Shared mutable state of an animated particle that subclasses set up and update in advance, so a
 * drawing loop reads the public fields directly.
 */
package com.sina.app.comicreader.danmaku.anim.particle;

public abstract class Particle {
    public float cx;
    public float cy;
    public float baseCx;
    public float baseCy;

    public float baseRadius;

    public float horizontalElement;
    public float verticalElement;

    public int color;
    public float radius;
    public float alpha;

    public float font;
    public float later;

    /**
     * A no-op by default, so a subclass that does not override it stays frozen.
     */
    public void advance(float value, float verticalScreenDiameter) {

    }
}

/*
 * Breaks a danmaku's cached bitmap into coloured particles and animates them over the last 2000 ms
 * of its duration. When the drawing cache is built, onBuildDrawingCache samples the bitmap on a
 * grid and stores a Particle[][] in the cache's extra field. Each draw then seeks a ValueAnimator
 * running from 0 to 1.5 on an accelerating curve, advances every particle to that progress and
 * draws it as a circle. A particle style is picked at random on each cache build.
 */
package com.sina.app.comicreader.danmaku.anim.animator;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.animation.AccelerateInterpolator;

import com.sina.app.comicreader.danmaku.anim.particle.DropParticle;
import com.sina.app.comicreader.danmaku.anim.particle.ExplosionParticle;
import com.sina.app.comicreader.danmaku.anim.particle.FloatParticle;
import com.sina.app.comicreader.danmaku.anim.particle.Particle;

import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDrawingCache;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class ParticleDismissAnimator extends DanmakuAnimator {

    public static final int STYLE_EXPLOSION = 0;
    public static final int STYLE_DROP = 1;
    public static final int STYLE_FLOAT_LEFT = 2;
    public static final int STYLE_FLOAT_RIGHT = 3;
    public static final int STYLE_FLOAT_TOP = 4;
    public static final int STYLE_FLOAT_BOTTOM = 5;

    private int mStyle = 0;
    /**
     * End of the progress range, passed both to each particle and to advance.
     */
    private float mEndValue = 1.5f;
    private float mHorizontalMultiple = 1f;
    private float mVerticalMultiple = 2f;
    private int mRadius;

    private ValueAnimator mAnimator;
    private Paint mPaint;
    private Random mRandom;

    public ParticleDismissAnimator() {
        // Default radius is 2 dp, e.g. 6 px at density 3.
        mRadius = dp2Px(2);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mRandom = new Random(System.currentTimeMillis());
        mAnimator = ValueAnimator.ofFloat(0, mEndValue);
        mAnimator.setDuration(getDuration());
        mAnimator.setInterpolator(new AccelerateInterpolator(0.6f));
    }

    private Particle[][] calculateParticles(Bitmap bitmap, Rect bounds) {
        // Cells are 2 * radius wide, so with radius 6 a 200 × 60 bitmap gives 16 × 5 particles and
        // the leftover 8 px on the right are skipped. The radius must be positive since it divides
        // the size, and a bitmap shorter than one cell gives no rows.
        int xNumber = bitmap.getWidth() / (mRadius * 2);
        int yNumber = bitmap.getHeight() / (mRadius * 2);
        mRandom.setSeed(System.currentTimeMillis());
        Particle[][] particles = new Particle[yNumber][xNumber];

        // The style is chosen at random here on each build, overwriting any value set through
        // setStyle.
        mStyle = mRandom.nextInt(6);

        for (int y = 0; y < yNumber; y++) {
            for (int x = 0; x < xNumber; x++) {
                // Each particle takes the colour of its cell's centre pixel, e.g. cell (1, 0) with
                // radius 6 samples (18, 6), and starts at that point offset by the bounds' left
                // and top.
                final int cx = x * mRadius * 2 + mRadius;
                final int cy = y * mRadius * 2 + mRadius;
                final int color = bitmap.getPixel(cx, cy);
                final Point start = new Point(bounds.left + cx, bounds.top + cy);
                switch (mStyle) {
                    // Explosion particles get the bounds but no start point; the four float styles
                    // become FloatParticle with direction codes 1 to 4.
                    case STYLE_EXPLOSION:
                        particles[y][x] = new ExplosionParticle(color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    case STYLE_DROP:
                        particles[y][x] = new DropParticle(start, color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    case STYLE_FLOAT_LEFT:
                        particles[y][x] = new FloatParticle(1,
                                start, color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    case STYLE_FLOAT_RIGHT:
                        particles[y][x] = new FloatParticle(2,
                                start, color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    case STYLE_FLOAT_TOP:
                        particles[y][x] = new FloatParticle(3,
                                start, color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    case STYLE_FLOAT_BOTTOM:
                        particles[y][x] = new FloatParticle(4,
                                start, color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                    default:
                        particles[y][x] = new ExplosionParticle(color, mRadius, bounds, mEndValue,
                                mRandom, mHorizontalMultiple, mVerticalMultiple);
                        break;
                }
            }
        }
        return particles;
    }

    private int dp2Px(int dp) {
        // Uses the system display density rather than a Context's resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public boolean draw(BaseDanmaku danmaku, DrawingCacheHolder drawCache, Canvas canvas) {
        // Returns false unless the cache holds a bitmap and a non-empty particle grid built by
        // onBuildDrawingCache.
        if (drawCache != null && drawCache.bitmap != null && drawCache.extra instanceof Particle[][]) {
            // Update data
            Particle[][] particles = (Particle[][]) drawCache.extra;
            if (particles.length > 0) {
                // Progress is the elapsed time into the final 2000 ms, mapped to 0–1.5; e.g.
                // actualTime 0 and duration 5000 at timer 4000 give play time 1000, halfway
                // through.
                mAnimator.setCurrentPlayTime(danmaku.getTimer().currMillisecond - (danmaku.getActualTime() + danmaku.getDuration() - getDuration()));
                float progress = (float) mAnimator.getAnimatedValue();

                // Draw particles
                particles = (Particle[][]) drawCache.extra;
                for (Particle[] particleArray : particles) {
                    for (Particle particle : particleArray) {
                        particle.advance(progress, mEndValue);
                        mPaint.setColor(particle.color);
                        // Alpha combines the particle's own fade with its colour's alpha; e.g. 0.5
                        // on an opaque pixel gives 127.
                        mPaint.setAlpha((int) (particle.alpha * Color.alpha(particle.color)));
                        canvas.drawCircle(particle.cx, particle.cy, particle.radius, mPaint);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Particles are drawn in drawCache; nothing is drawn here.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState) {

    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint) {
        IDrawingCache drawingCache = danmaku.getDrawingCache();
        if (drawingCache != null) {
            final DrawingCacheHolder cache = (DrawingCacheHolder) drawingCache.get();
            if (cache != null) {
                // Draws particles instead of the bitmap; transPaint, left and top are not used on
                // this path.
                return draw(danmaku, cache, canvas);
            }
        }
        return false;
    }

    @Override
    public void onBuildDrawingCache(BaseDanmaku danmaku, DrawingCacheHolder drawCache, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState) {
        if (drawCache != null && drawCache.bitmap != null) {
            // Bounds are the danmaku's box at build time, so particles start where the bubble was
            // laid out then.
            Rect bounds = new Rect((int) danmaku.getLeft(), (int) danmaku.getTop(),
                    (int) danmaku.getRight(), (int) danmaku.getBottom());
            drawCache.extra = calculateParticles(drawCache.bitmap, bounds);
        }
    }

    @Override
    public int getDuration() {
        return 2000;
    }

    @Override
    public boolean isAnim(BaseDanmaku danmaku) {
        // Active once the timer is inside the last 2000 ms; when the duration is shorter than
        // that, it is active from the start.
        return danmaku.getTimer() != null && danmaku.getTimer().currMillisecond > (danmaku.getActualTime() + danmaku.getDuration() - getDuration());
    }

    /**
     * Takes effect at the next cache build, where it sets both the grid spacing and the particle
     * size.
     */
    public ParticleDismissAnimator setParticleRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public ParticleDismissAnimator setStyle(int style) {
        mStyle = style;
        return this;
    }

    public ParticleDismissAnimator setHorizontalMultiple(float value) {
        mHorizontalMultiple = value;
        return this;
    }

    public ParticleDismissAnimator setVerticalMultiple(float value) {
        mVerticalMultiple = value;
        return this;
    }
}

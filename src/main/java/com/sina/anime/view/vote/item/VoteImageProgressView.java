/*
 * Draws a two-sided vote bar: a red shape grows from the left edge and a blue shape grows from the
 * right. Each shape has rounded outer corners and a slanted inner edge, with a gap left between
 * the two. After the first layout both sides are set to half of the usable width. startAnim then
 * works out each side's target width from the given percentages, minimum widths and vote counts,
 * and runs two 600 ms linear ObjectAnimators that drive setRedWidth and setBlueWidth by property
 * name. onDraw reads the current widths, percentages and counts to decide whether each side is
 * skipped, drawn as a full rounded rectangle, or drawn as a bevelled path.
 */
package com.sina.anime.view.vote.item;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class VoteImageProgressView extends View {
    private RectF rectF;

    private Paint redPaint;
    private Paint bluePaint;
    private Path redPath;
    private Path bluePath;

    /**
     * Horizontal length of each side's body, not counting the rounded outer cap or the bevel; the
     * animators write it through setRedWidth and setBlueWidth.
     */
    float redWidth = 0;
    float blueWidth = 0;

    /**
     * Last percentages passed to startAnim. They choose which setter triggers redraws and whether
     * a side is skipped or drawn full width. The initial 0.2/0.8 make the blue setter the one that
     * invalidates before any animation.
     */
    float redPercent = 0.2f;
    float bluePercent = 0.8f;

    /**
     * bevelSize is the horizontal run of each slanted inner edge, midPadding is the gap left
     * between the sides, and roundSize is the side of the square each corner arc is traced in.
     * Usable width is getWidth() minus bevelSize, midPadding and two roundSize, e.g. 1000 - 40 -
     * 20 - 50 = 890.
     */
    private final float bevelSize = 40f, midPadding = 20f, roundSize = 25f;
    private long redNumber;
    private long blueNumber;

    public static final long dur = 600;

    /**
     * Set and cleared only by the red animator's listener; startAnim returns early while it is
     * true.
     */
    public boolean isAnim = false;

    public VoteImageProgressView(Context context) {
        this(context, null);
    }

    public VoteImageProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteImageProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gives both sides half the usable width, e.g. 445 each for a 1000 px view. Red's top corner
     * then sits at 510 and blue's at 530, leaving exactly midPadding between them. The paths are
     * reset so the next onDraw traces them from empty.
     */
    private void updateWidths() {
        float canDrawWidth = getWidth() - bevelSize - midPadding - roundSize * 2;
        setRedWidth(canDrawWidth * 0.5f);
        setBlueWidth(canDrawWidth * 0.5f);
        redPath.reset();
        bluePath.reset();
        invalidate();
    }

    private void init() {
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.parseColor("#FF6680"));

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.parseColor("#4B9AFD"));

        rectF = new RectF();

        redPath = new Path();
        bluePath = new Path();
        initWidth();
    }

    public float getBlueWidth() {
        return blueWidth;
    }

    public float getRedWidth() {
        return redWidth;
    }

    /**
     * Posted so that getWidth() holds the laid-out width; called from init and when startAnim gets
     * no votes on either side.
     */
    public void initWidth() {
        post(() -> {
            updateWidths();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A side with a zero percentage is still drawn when its vote count is positive, matching
        // the minimum width startAnim gives it.
        if (redPercent > 0 || redNumber > 0) {//如果0 ，不绘制
            // Full-red case, taken only when red's percentage is at least 1 and blue has no votes.
            // startAnim then sets redWidth to the whole view width, so this rounded rectangle
            // spans the view.
            if (redPercent >= 1 && blueNumber <= 0) {// 全 红色
                rectF.right = getRedWidth();
                rectF.bottom = getHeight();
                rectF.top = 0;
                rectF.left = 0;
                canvas.drawRoundRect(rectF, roundSize / 2, roundSize / 2, redPaint);
            } else {
                // 左侧 红色
                rectF.right = roundSize;
                rectF.bottom = roundSize;
                rectF.left = 0;
                rectF.top = 0;
                // Traces the top-left corner counterclockwise from its top point to its left
                // point.
                redPath.arcTo(rectF, 270, -90, false);

                redPath.lineTo(0, getHeight() - roundSize);

                rectF.top = getHeight() - roundSize;
                rectF.bottom = getHeight();
                rectF.right = roundSize;
                rectF.left = 0;

                redPath.arcTo(rectF, 180, -90, false);

                // The bottom edge ends at redWidth + roundSize, then the right edge slants up and
                // right by bevelSize, so the top edge is longer than the bottom. Blue's left edge
                // slants the same way, keeping the two edges parallel across the gap.
                redPath.lineTo(getRedWidth() + roundSize, getHeight());

                redPath.lineTo(getRedWidth() + roundSize + bevelSize, 0);
                redPath.lineTo(roundSize, 0);

                redPath.close();

                redPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(redPath, redPaint);
            }
        }

        if (bluePercent > 0 || blueNumber > 0) {//如果0 ，不绘制
            // Full-blue case mirrors the red one: startAnim sets blueWidth to the view width when
            // bluePercent is at least 1, so left becomes 0.
            if (bluePercent >= 1 && redNumber <= 0) {// 全 蓝色
                rectF.right = getWidth();
                rectF.bottom = getHeight();
                rectF.top = 0;
                rectF.left = getWidth() - getBlueWidth();
                canvas.drawRoundRect(rectF, roundSize / 2, roundSize / 2, bluePaint);
            } else {
                // 右侧
                rectF.top = 0;
                rectF.left = getWidth() - roundSize;
                rectF.right = getWidth();
                rectF.bottom = roundSize;
                // Blue's path starts at the right point of the top-right corner and runs
                // counterclockwise. Its top edge stops at getWidth() - roundSize - blueWidth, and
                // the bottom edge reaches bevelSize further left.
                bluePath.arcTo(rectF, 0, -90, false);

                bluePath.lineTo(getWidth() - roundSize - getBlueWidth(), 0);
                bluePath.lineTo(getWidth() - roundSize - getBlueWidth() - bevelSize, getHeight());
                bluePath.lineTo(getWidth() - roundSize - getBlueWidth(), getHeight());

                rectF.top = getHeight() - roundSize;
                rectF.bottom = getHeight();
                // rectF keeps its left and right from the top-right corner, so this arc is the
                // bottom-right corner; a straight line joins it from the bottom edge.
                bluePath.arcTo(rectF, 90, -90, false);

                bluePath.close();

                bluePaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(bluePath, bluePaint);
            }
        }
    }

    /**
     * Called by the blueWidth animator by property name. It redraws only when blue's percentage is
     * larger, and setRedWidth covers the other case including ties, so only one of the paired
     * animators requests redraws.
     */
    @Keep
    public void setBlueWidth(float blueWidth) {
        this.blueWidth = blueWidth;
        if (bluePercent > redPercent)
            invalidate();
    }

    @SuppressLint("AnimatorKeep")
    public void setRedWidth(float redWidth) {
        this.redWidth = redWidth;
        if (redPercent > bluePercent || redPercent == bluePercent)
            invalidate();
    }

    /**
     * Stores the new percentages and counts, computes each side's target from the usable width,
     * and animates both sides from 0. Later rules override earlier ones: first the minimum-width
     * clamps, then full width for a percentage of 1 or more, then the minimum for a zero
     * percentage that has votes. E.g. usable 890, redPercent 0.05, minRedWidth 100: red's 44.5 is
     * raised to 100 and blue becomes 790.
     */
    public void startAnim(float redPercent, float bluePercent, int minRedWidth, int minBluWidth, long redNumber, long blueNumber) {
        if (redNumber <= 0 && blueNumber <= 0) {
            initWidth();
            return;
        }
        if (isAnim) return;
        this.redPercent = redPercent;
        this.bluePercent = bluePercent;
        this.redNumber = redNumber;
        this.blueNumber = blueNumber;
        redPath.reset();
        bluePath.reset();
        float mRedWidth, mBlueWidth;
        float canDrawWidth = getWidth() - bevelSize - midPadding - roundSize * 2;
        mRedWidth = canDrawWidth * redPercent;
        mBlueWidth = canDrawWidth * bluePercent;
        if (mRedWidth < minRedWidth) {
            mRedWidth = minRedWidth;
            mBlueWidth = canDrawWidth - minRedWidth;
        }
        if (mBlueWidth < minBluWidth) {
            mBlueWidth = minBluWidth;
            mRedWidth = canDrawWidth - minBluWidth;
        }
        if (redPercent >= 1) {
            mRedWidth = getWidth();
        }
        if (bluePercent >= 1) {
            mBlueWidth = getWidth();
        }
        if (redPercent <= 0 && redNumber > 0) {
            mRedWidth = minRedWidth;
            mBlueWidth = canDrawWidth - minRedWidth;
        }
        if (bluePercent <= 0 && blueNumber > 0) {
            mBlueWidth = minBluWidth;
            mRedWidth = canDrawWidth - minBluWidth;
        }
        // Both animators share the same duration and interpolator; only this one carries the
        // listener that maintains isAnim.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "redWidth", 0, mRedWidth);
        objectAnimator1.setDuration(dur);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "blueWidth", 0, mBlueWidth);
        objectAnimator2.setDuration(dur);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.start();
    }
}

/*
 * A horizontal bar that draws a rounded or capsule-shaped background and, once startAnim has been
 * called, a fill whose length is animated. The fill is a rectangle of width progress, clipped to
 * the bar's outline by compositing two offscreen bitmaps with SRC_IN. startAnim stores the
 * fraction and posts animateToPercent, which converts it to pixels after layout and runs a 600 ms
 * ObjectAnimator on the progress property. Each setProgress call invalidates, and onDraw traces
 * the outline and fill rectangle and composites them.
 */
package com.sina.anime.view.vote.item;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.sina.anime.R;

public class VoteProgressView extends View {
    private Paint backgroundPaint;
    private Paint valuePaint;
    /**
     * Corner radius in pixels from the styled attribute; in semicircle mode it is replaced by half
     * the height.
     */
    private int radius;
    private float progress;
    private boolean isReverse;//是否倒置（从右往左画值）
    private boolean isSemicircle = false;
    /**
     * Fraction of the width to fill, set by startAnim.
     */
    private float percent = 0;
    /**
     * Off until startAnim turns it on. animateToPercent turns it off again when the target length
     * is zero or less, so only the background is drawn.
     */
    private boolean isDrawValue = false;
    private boolean isAnim = false;

    public VoteProgressView(Context context) {
        this(context, null);
    }

    public VoteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (attrs != null) {
            // Attributes are read by index: 0 reverse, 1 radius, 2 value color, 3 background
            // color. The color defaults passed here come from the field initializers below, which
            // Java runs before this constructor body even though they appear later.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.voteProgress);
            isReverse = array.getBoolean(0, false);
            backgroundColor = array.getColor(3, backgroundColor);
            valueColor = array.getColor(2, valueColor);
            radius = array.getDimensionPixelOffset(1, 0);
            array.recycle();
        }
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
    }

    RectF rectF = new RectF();
    RectF valueRectF = new RectF();
    Path clipPath = new Path();
    RectF clipRectF = new RectF();

    int backgroundColor = Color.parseColor("#3fffffff");
    int valueColor = Color.parseColor("#ffffffff");

    /**
     * Semicircle mode takes the width from getLayoutParams().width and sets the radius to half the
     * layout height; otherwise it uses the measured width. E.g. a measured width of 400 and
     * percent 0.3 animate progress to 120.
     */
    private void animateToPercent(boolean isSemicircle) {
        float animValue;//动画值
        if (isSemicircle) {
            animValue = getLayoutParams().width * percent;
            radius = getLayoutParams().height / 2;
        } else {
            animValue = getMeasuredWidth() * percent;
        }
        if (animValue <= 0) {
            isDrawValue = false;
            animValue = 0;
        }
        startProgressAnim(0, animValue);
    }

    /**
     * Draws clipPath opaque into one bitmap and the fill rectangle into another, then draws the
     * second onto the first with SRC_IN, which keeps fill pixels only where the outline has alpha.
     * The result is then drawn onto the view. Two view-sized bitmaps are created on each call.
     */
    private void drawValue(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap clipBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);  // 保存绘制图形信息
        Canvas bitmapCanvas = new Canvas(clipBitmap);  // 绘制的图形信息都存在这张画布上了
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        bitmapCanvas.drawPath(clipPath, paint);  // 画第一个图形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 设置模式为在frist的基础上显示second
        Bitmap target = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);  // 保存绘制图形信息
        Canvas valueCanvas = new Canvas(target);  // 绘制的图形信息都存在这张画布上了
        valueCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        valueCanvas.drawRect(valueRectF, valuePaint);  // 画第二个图形
        bitmapCanvas.drawBitmap(target, 0, 0, paint);  // 将第二个图形以第一个图形为基准进行绘制
        canvas.drawBitmap(clipBitmap, 0, 0, null);
    }

    /**
     * Semicircle mode traces a capsule counterclockwise: a left half circle in a height-sized
     * square, the bottom edge, then a right half circle. Otherwise four corner arcs of radius
     * radius form a rounded rectangle, and the first arcTo starts a new contour.
     */
    private void initClipPath() {
        if (isSemicircle) {
            clipRectF.top = 0;
            clipRectF.right = getHeight();
            clipRectF.bottom = getHeight();
            clipRectF.left = 0;
            clipPath.arcTo(clipRectF, 270, -180, false);
            clipPath.lineTo(getWidth() - getHeight(), getHeight());
            clipRectF.top = 0;
            clipRectF.right = getWidth();
            clipRectF.bottom = getHeight();
            clipRectF.left = getWidth() - getHeight();
            clipPath.arcTo(clipRectF, 90, -180, false);
        } else {
            // 左侧 左上圆角
            clipRectF.right = 2 * radius;
            clipRectF.bottom = 2 * radius;
            clipRectF.left = 0;
            clipRectF.top = 0;
            clipPath.arcTo(clipRectF, 270, -90, true);
            clipPath.lineTo(0, getHeight() - radius);

            // 左侧 左下圆角
            clipRectF.top = getHeight() - 2 * radius;
            clipRectF.bottom = getHeight();
            clipRectF.right = 2 * radius;
            clipRectF.left = 0;
            clipPath.arcTo(clipRectF, 180, -90, false);

            clipPath.lineTo(getWidth() - radius, getHeight() - 0);

            // 右侧 右下圆角
            clipRectF.top = getHeight() - 2 * radius;
            clipRectF.bottom = getHeight();
            clipRectF.left = getWidth() - 2 * radius;
            clipRectF.right = getWidth();
            clipPath.arcTo(clipRectF, 90, -90, false);
            clipPath.lineTo(getWidth(), radius);

            // 右侧 右上圆角
            clipRectF.top = 0;
            clipRectF.bottom = 2 * radius;
            clipRectF.left = getWidth() - 2 * radius;
            clipRectF.right = getWidth();
            clipPath.arcTo(clipRectF, 0, -90, false);
            clipPath.lineTo(radius, 0);
        }
        clipPath.close();
    }

    /**
     * The fill spans 0 to progress from the left. Only in semicircle mode with isReverse does it
     * grow from the right, e.g. width 400 and progress 120 give 280 to 400.
     */
    private void initValueRectF() {
        valueRectF.top = 0;
        valueRectF.left = 0;
        valueRectF.right = getProgress();
        valueRectF.bottom = getHeight();
        if (isSemicircle && isReverse) {
            valueRectF.left = getWidth() - getProgress();
            valueRectF.top = 0;
            valueRectF.bottom = getHeight();
            valueRectF.right = getWidth();
        }
    }

    public float getProgress() {
        return progress;
    }

    public Paint getValuePaint() {
        return valuePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rectF.top = 0;
        rectF.left = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        if (isSemicircle) {
            radius = getHeight() / 2;
        } else {
            radius = radius;
        }
        // The background always covers the whole view; the fill is composited on top only while
        // isDrawValue is set.
        canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);

        if (isDrawValue) {
            initClipPath();
            initValueRectF();
            drawValue(canvas);
        }
    }

    /**
     * Target of the progress ObjectAnimator, found by name; each frame stores the value and
     * requests a redraw.
     */
    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Ignored while a fill animation runs. The work is posted so that animateToPercent reads sizes
     * after layout.
     */
    public void startAnim(float percent, boolean isSemicircle) {
        if (isAnim) return;
        this.percent = percent;
        isDrawValue = true;
        this.isSemicircle = isSemicircle;
        post(() -> {
            animateToPercent(isSemicircle);
        });
    }

    /**
     * Starts from p1 unless the target is below p1 or not positive, in which case it starts from
     * 0. E.g. (0, 120) animates 0 to 120, and (50, 20) animates 0 to 20. isAnim stays true from
     * start until end or cancel.
     */
    private void startProgressAnim(float p1, float p2) {
        long dur = 600;
        float progress = 0;
        if (!(p2 < p1 || p2 <= 0)) {
            progress = p1;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress, p2);
        animator.setDuration(dur);
        animator.addListener(new Animator.AnimatorListener() {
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
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}

/*
 * Draws a placeholder while no image drawable is set. It has a background, which is a rounded
 * shape when any corner radius is positive and a solid fill otherwise, then an ink drawable
 * centered at a fixed height and an optional circle outline. Once getDrawable() is non-null, the
 * cached placeholder objects are dropped and normal ImageView drawing takes over. Attributes
 * supply the initial values; setCorners, setInkDrawableResId and setInkDrawableHeight change them
 * in code.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

/**
 * 水墨画 格式的ImageView
 */
public class InkImageView extends AppCompatImageView {

    private ShapeDrawable mBackgroundShape = null;
    public static final int DEFAULT_INK_BACKGROUND_COLOR = 0xFFF7F7FF;
    private int inkBackgroundColor = DEFAULT_INK_BACKGROUND_COLOR;
    /**
     * Corner radii in RoundRectShape order, an x,y pair per corner: top-left, top-right,
     * bottom-right, bottom-left. Null when no radius is positive, which selects the plain fill.
     */
    private float[] outerR;

    // ------------ 外接圆
    private boolean showCircleBackgroundColor;
    /**
     * Created only when attributes enable the circle with a non-zero color; null means no outline.
     */
    private Paint circlePaint;

    // 水墨画资源
    private Drawable inkDrawable;
    private boolean showInkDrawable = true;
    public static final int DEFAULT_INK_DRAWABLE_ID = R.mipmap.ic_inke_holder_image;
    @DrawableRes
    private int inkDrawableResId = DEFAULT_INK_DRAWABLE_ID;
    // 水墨画标准高度
    private int inkHeight = -1;

    // 设置默认的外接圆颜色
    public static final int DEFAULT_CIRCLE_BACKGROUND_COLOR = 0xFFCCCCCC;


    public InkImageView(Context context) {
        this(context, null);
    }

    public InkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float upLeft = 0;
        float upRight = 0;
        float downRight = 0;
        float downLeft = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InkImageView);
            inkBackgroundColor = typedArray.getColor(R.styleable.InkImageView_inkBackgroundColor, DEFAULT_INK_BACKGROUND_COLOR);
            showCircleBackgroundColor = typedArray.getBoolean(R.styleable.InkImageView_showCircleBackgroundColor, false);
            int circleBackgroundColor = typedArray.getColor(R.styleable.InkImageView_circleBackgroundColor, DEFAULT_CIRCLE_BACKGROUND_COLOR);

            showInkDrawable = typedArray.getBoolean(R.styleable.InkImageView_showInkDrawable, true);
            inkHeight = typedArray.getDimensionPixelSize(R.styleable.InkImageView_inkHeight, -1);

            int defaultCornerRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_corner_radius, 0);
            // Each corner falls back to corner_radius when its own attribute is absent.
            upLeft = typedArray.getDimensionPixelSize(R.styleable.InkImageView_corner_radius_upLeft, defaultCornerRadius);
            upRight = typedArray.getDimensionPixelSize(R.styleable.InkImageView_corner_radius_upRight, defaultCornerRadius);
            downLeft = typedArray.getDimensionPixelSize(R.styleable.InkImageView_corner_radius_downLeft, defaultCornerRadius);
            downRight = typedArray.getDimensionPixelSize(R.styleable.InkImageView_corner_radius_downRight, defaultCornerRadius);

            typedArray.recycle();

            // ---------------- 外接圆
            // 设置外接圆样式
            if (showCircleBackgroundColor && circleBackgroundColor != 0) {
                circlePaint = new Paint();
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(ScreenUtils.dpToPxInt(1));
                circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(circleBackgroundColor);
            }
        }

        // A missing or negative height, including the case with no attrs, falls back to the
        // default dimension resource.
        if (inkHeight < 0) {
            inkHeight = getResources().getDimensionPixelOffset(R.dimen.agg_ink_height_default);
        }

        if (upLeft > 0 || upRight > 0 || downLeft > 0 || downRight > 0) {
            outerR = new float[]{upLeft, upLeft, upRight, upRight, downRight, downRight, downLeft, downLeft};
        }
    }

    private void clearDrawable() {
        inkDrawable = null;
        mBackgroundShape = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once an image exists, clearDrawable releases the cached shape and ink drawable before
        // the normal draw.
        if (getDrawable() == null) {
            drawBackgroundShape(outerR, canvas);
            drawInkImage(canvas);

            if (circlePaint != null) {
                // Circle of diameter getWidth() centered at (w/2, w/2), drawn as a 1dp stroke.
                float circleRadius = (float) getWidth() / 2;
                canvas.drawCircle(circleRadius, circleRadius, circleRadius, circlePaint);
            }
        } else {
            clearDrawable();
            super.onDraw(canvas);
        }
    }

    // 绘制背景
    private void drawBackgroundShape(float[] outerR, Canvas canvas) {
        if (outerR != null) {
            // Radii and color are captured when the shape is first built. setCorners drops the
            // cache, as does clearDrawable on detach or when a drawable is set.
            if (mBackgroundShape == null) {
                RoundRectShape borderShape = new RoundRectShape(outerR, null, null);
                mBackgroundShape = new ShapeDrawable(borderShape);
                Paint paint = mBackgroundShape.getPaint();
                paint.setColor(inkBackgroundColor);
                paint.setStyle(Paint.Style.FILL);
            }
            mBackgroundShape.setBounds(0, 0, getWidth(), getHeight());
            mBackgroundShape.draw(canvas);
        } else {
            // drawColor fills the whole canvas; color 0 skips it.
            if (inkBackgroundColor != 0) {
                canvas.drawColor(inkBackgroundColor);
            }
        }
    }

    // 设置四个角的圆角半径
    public void setCorners(float upLeft, float upRight, float downLeft, float downRight) {
        // Radii are in dp. If none is positive the call does nothing and the old radii stay;
        // nothing is invalidated, so the change shows at the next draw.
        if (upLeft > 0 || upRight > 0 || downLeft > 0 || downRight > 0) {
            upLeft = ScreenUtils.dpToPx(upLeft);
            upRight = ScreenUtils.dpToPx(upRight);
            downLeft = ScreenUtils.dpToPx(downLeft);
            downRight = ScreenUtils.dpToPx(downRight);
            outerR = new float[]{upLeft, upLeft, upRight, upRight, downRight, downRight, downLeft, downLeft};
            mBackgroundShape = null;
        }
    }

    private void drawInkImage(Canvas canvas) {
        // Skipped when hidden, when there is no resource id, or when inkHeight is not positive.
        if (showInkDrawable && inkDrawableResId != 0 && inkHeight > 0) {
            if (inkDrawable == null) {
                inkDrawable = getResources().getDrawable(inkDrawableResId);
            }

            if (inkDrawable == null) return;
            if (inkDrawable.getIntrinsicWidth() > 0 && inkDrawable.getIntrinsicHeight() > 0) {
                // Keeps the drawable's aspect ratio at inkHeight using int arithmetic, so the
                // result is truncated. Example: inkHeight 90 with intrinsic 100×70 gives 9000 / 70
                // = 128.
                float width = inkHeight * inkDrawable.getIntrinsicWidth() / inkDrawable.getIntrinsicHeight();

                int left = (int) ((getWidth() - width) / 2);
                int top = (getHeight() - inkHeight) / 2;
                // right and bottom mirror left and top. Example: a 200 px view with width 75 gives
                // left (int) 62.5 = 62 and right 138.
                int right = getWidth() - left;
                int bottom = getHeight() - top;

                inkDrawable.setBounds(left, top, right, bottom);
                inkDrawable.draw(canvas);
            }
        }
    }

    public void setInkDrawableResId(int inkDrawableResId) {
        // A drawable already loaded stays cached, so the new id is used only after clearDrawable
        // runs.
        this.inkDrawableResId = inkDrawableResId;
    }

    /**
     * 设置水墨画标准高度（dp）
     */
    public void setInkDrawableHeight(float inkHeight) {
        // Converted to px; a result of 0 or less stops the ink drawable from being drawn.
        this.inkHeight = ScreenUtils.dpToPxInt(inkHeight);
    }
}

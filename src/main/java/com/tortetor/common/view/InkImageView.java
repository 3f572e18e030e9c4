/*
 * ImageView that paints its own placeholder while it has no drawable: a background fill, a centred
 * image scaled to a fixed height, and an optional circle outline. The constructor reads colours,
 * sizes and corner radii from attributes. onDraw chooses between the placeholder and the normal
 * ImageView draw. The background shape and placeholder drawable are built lazily while drawing and
 * then cached. Setters, detaching, or getting a real drawable drop these caches so they are
 * rebuilt from current values.
 */
package com.tortetor.common.view;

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

import com.tortetor.common.R;
import com.tortetor.common.utils.ScreenUtils;

/**
 * 类描述：对原始Image进行的扩展
 */
public class InkImageView extends AppCompatImageView {

    /**
     * Placeholder image resource, used unless setInkDrawableResId replaces it.
     */
    public static final int DEFAULT_HOLDER_RES;

    static {
        DEFAULT_HOLDER_RES = R.mipmap.ic_inke_holder_image;
    }

    private ShapeDrawable shapeDrawable = null;
    private int inkBackgroundColor = 0xFFF7F7FF;
    private Paint circlePaint;
    private boolean showCircleBackground;
    private float[] corners;
    private boolean showInkImage = true;
    private @DrawableRes
    int inkDrawableResId = DEFAULT_HOLDER_RES;
    /**
     * -1 means unset; the constructor then falls back to the agg_ink_height_default dimension.
     */
    private int inkDrawableHeight = -1;
    private Drawable inkDrawable;

    public InkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int cornerRadius = 0;
        int cornerLeftTopRadius = 0, cornerRightTopRadius = 0, cornerLeftBottomRadius = 0, cornerRightBottomRadius = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InkImageView);
            inkBackgroundColor = typedArray.getColor(R.styleable.InkImageView_ink_background_color, 0xFFF7F7FF);
            showCircleBackground = typedArray.getBoolean(R.styleable.InkImageView_show_circle_background, false);
            int inkBackgroundCircleColor = typedArray.getColor(R.styleable.InkImageView_ink_background_circle_color, 0xFFCCCCCC);
            showInkImage = typedArray.getBoolean(R.styleable.InkImageView_ink_show_image, true);
            inkDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_image_height, -1);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_radius, 0);
            // Each corner falls back to ink_radius, so one radius rounds all four corners unless a
            // corner attribute overrides it.
            cornerLeftTopRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_topLeftRadius, cornerRadius);
            cornerRightTopRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_topRightRadius, cornerRadius);
            cornerLeftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_bottomLeftRadius, cornerRadius);
            cornerRightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.InkImageView_ink_bottomRightRadius, cornerRadius);
            typedArray.recycle();

            // The outline paint exists only when it is requested with a non-zero colour, and
            // onDraw uses its presence as the switch.
            if (showCircleBackground && inkBackgroundCircleColor != 0) {
                circlePaint = new Paint();
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(ScreenUtils.dpToPxInt(1.0F));
                circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(inkBackgroundCircleColor);
            }
        }

        if (inkDrawableHeight < 0) {
            inkDrawableHeight = getResources().getDimensionPixelOffset(R.dimen.agg_ink_height_default);
        }


        // corners stays null when every radius is zero, which makes drawBackgroundShape use a flat
        // colour fill instead of a shape.
        if (cornerLeftTopRadius > 0 || cornerRightTopRadius > 0 || cornerLeftBottomRadius > 0
                || cornerRightBottomRadius > 0) {
            float[] cornerRadiis = new float[8];
            // RoundRectShape takes x and y radius pairs clockwise from top-left, hence the order
            // top-left, top-right, bottom-right, bottom-left.
            cornerRadiis[0] = cornerRadiis[1] = cornerLeftTopRadius;
            cornerRadiis[2] = cornerRadiis[3] = cornerRightTopRadius;
            cornerRadiis[4] = cornerRadiis[5] = cornerRightBottomRadius; // bottom
            cornerRadiis[6] = cornerRadiis[7] = cornerLeftBottomRadius; // bottom
            this.corners = cornerRadiis;
        }

    }

    private void clearDrawable() {
        inkDrawable = null;
        shapeDrawable = null;
    }

    private void drawBackgroundShape(float[] corners, Canvas canvas) {
        if (corners != null) {
            // The shape is built once and cached. setCorners, setInkBackgroundColor and clearDrawable
            // drop it so it is rebuilt with the current values.
            if (shapeDrawable == null) {
                RoundRectShape shape = new RoundRectShape(corners, null, null);
                shapeDrawable = new ShapeDrawable(shape);
                shapeDrawable.getPaint().setColor(inkBackgroundColor);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            }

            shapeDrawable.setBounds(0, 0, getWidth(), getHeight());
            shapeDrawable.draw(canvas);
        } else {
            // A colour of 0 skips the flat fill; in the rounded branch the colour is used as
            // given.
            if (inkBackgroundColor != 0) {
                canvas.drawColor(inkBackgroundColor);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the caches on detach makes the next draw recreate them from current values.
        clearDrawable();
    }

    private void drawInkImage(Canvas canvas) {
        // Nothing is drawn when the image is hidden, the resource id is 0 or the height is not
        // positive.
        if (showInkImage && inkDrawableResId != 0 && inkDrawableHeight > 0) {
            if (inkDrawable == null) {
                inkDrawable = getResources().getDrawable(inkDrawableResId);
            }

            if (inkDrawable != null && inkDrawable.getIntrinsicWidth() > 0 && inkDrawable.getIntrinsicHeight() > 0) {
                // The width keeps the aspect ratio at the target height, and the bounds are
                // centred. A 120x60 image at height 40 in a 200x100 view gives width 80 and bounds
                // 60,30,140,70.
                float width = inkDrawable.getIntrinsicWidth() * inkDrawableHeight / inkDrawable.getIntrinsicHeight();
                int left = (int) ((getWidth() - width) / 2f);
                int top = (getHeight() - inkDrawableHeight) / 2;
                int right = getWidth() - left;
                int bottom = getHeight() - top;
                inkDrawable.setBounds(left, top, right, bottom);
                inkDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            drawBackgroundShape(corners, canvas);
            drawInkImage(canvas);
            if (circlePaint != null) {
                // Centred at half the width on both axes, with radius half the width, so the
                // circle touches the edges of a square view.
                float radius = getWidth() / 2f;
                canvas.drawCircle(radius, radius, radius, circlePaint);
            }
        }else{
            // Once a real drawable is set, the placeholder objects are released and normal
            // ImageView drawing takes over.
            clearDrawable();
            super.onDraw(canvas);
        }

    }

    public void setCorners(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Values are in dp and converted to px. When none of the four is positive, the previous
        // corners are kept.
        if (topLeft > 0f || topRight > 0f || bottomLeft > 0f || bottomRight > 0f) {
            topLeft = ScreenUtils.dpToPxFloat(topLeft);
            topRight = ScreenUtils.dpToPxFloat(topRight);
            bottomLeft = ScreenUtils.dpToPxFloat(bottomLeft);
            bottomRight = ScreenUtils.dpToPxFloat(bottomRight);
            this.corners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            this.shapeDrawable = null;
        }
    }

    public void setInkBackgroundColor(int inkBackgroundColor) {
        this.inkBackgroundColor = inkBackgroundColor;
        this.shapeDrawable = null;
    }

    /**
     * Takes dp and stores px. Like the other setters it does not invalidate, so the change shows
     * at the next draw.
     */
    public void setInkDrawableHeight(float inkDrawableHeight) {
        this.inkDrawableHeight = ScreenUtils.dpToPxInt(inkDrawableHeight);
    }

    public void setInkDrawableResId(int inkDrawableResId) {
        this.inkDrawableResId = inkDrawableResId;
        // Clearing the cached drawable makes drawInkImage load the new resource; an id of 0 turns
        // the image off.
        this.inkDrawable = null;
    }
}

/*
 * Page indicator that draws count dots in a row, each with a white 1dp ring, then redraws the dot
 * at currentPosition with the active paint on top. Radius, spacing, colours and fill styles come
 * from layout attributes, and onSwitched moves the highlight and redraws. The view measures itself
 * from count, radius and spacing alone, ignoring the parent's constraints.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

public class CircleFlowIndicator extends View {

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    private float left;

    private float mRadius = 5;

    private float mRadiusInactive = 4;

    private float mRadiusActive = 4;

    private float spacing = 4;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentPosition = 0;

    /**
     * The attribute constructor overwrites this from the layout; only the code constructor keeps
     * 2.
     */
    private int count = 2;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取布局中定义的任何属性，设置默认数据来源于attr.xml，可以对其进行更改
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        // Attributes are read by position in the CircleFlowIndicator styleable array, so these
        // indices must match the order its attributes are declared in.
        int activeType = a.getInt(1, STYLE_FILL);
        int activeColor = a.getColor(0, getResources().getColor(R.color.white));

        int inactiveType = a.getInt(6, STYLE_FILL);
        int inactiveColor = a.getColor(5, getResources().getColor(R.color.white));

        // One radius value feeds all three radii. The defaults are a 5px radius and 10px spacing
        // when the layout sets none.
        float radius = a.getDimension(2, 5);
        mRadius = radius;
        mRadiusInactive = radius;
        mRadiusActive = radius;

        spacing = a.getDimension(8, 10);
        // Defaults to 0, so no dots are drawn unless the layout supplies this attribute.
        count = a.getColor(3, 0);

        a.recycle();

        initColors(activeColor, inactiveColor, activeType, inactiveType);
        left = (ScreenUtils.getScreenWidth() - spacing) / 2;
    }

    /**
     * Keeps the field defaults: radius 5, both dot radii 4, spacing 4 and count 2.
     */
    public CircleFlowIndicator(Context context) {
        super(context);
        initColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white), STYLE_FILL, STYLE_FILL);
    }


    /**
     * For stroked dots the radius shrinks by half the stroke width so the outline stays inside the
     * filled footprint; fill styles leave the radius unchanged.
     */
    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {

        //设置未选中的小圆点外观
        if (inactiveType == STYLE_FILL) {//如果未选中类型设置为STYLE_FILL，则为画布配置填充
            mPaintInactive.setStyle(Paint.Style.FILL);
        } else {//否则当未选择类型不是STYLE_FILL为STYLE_STROKE模式，配置外部轮廓模式

            mPaintInactive.setStyle(Paint.Style.STROKE);

            float diff;
            float strokeWidth = mPaintInactive.getStrokeWidth();
            // A new Paint has stroke width 0 (hairline), so diff becomes 1 / density: at density
            // 3, a radius of 5 drops to about 4.83.
            if (strokeWidth == 0) {
                diff = 1 / getResources().getDisplayMetrics().density;
            } else {
                diff = strokeWidth;
            }
            mRadiusInactive = mRadiusInactive - diff / 2;
        }

        mPaintInactive.setColor(inactiveColor);

        //设置选中的小圆点外观
        if (activeType == STYLE_FILL) {//如果选中类型设置为STYLE_FILL，则为画布配置填充
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {//否则当选中类型不是STYLE_FILL为STYLE_STROKE模式，配置外部轮廓模式

            mPaintActive.setStyle(Paint.Style.STROKE);

            float diff;
            float strokeWidth = mPaintInactive.getStrokeWidth();
            if (strokeWidth == 0) {
                diff = 1 / getResources().getDisplayMetrics().density;
            } else {
                diff = strokeWidth;
            }
            mRadiusActive = mRadiusActive - diff / 2;
        }

        mPaintActive.setColor(activeColor);
        //白色描边画笔
        mPaintStroke.setColor(getResources().getColor(R.color.white));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The ring drawn over every dot is 1dp wide, converted to pixels.
        mPaintStroke.setStrokeWidth(ScreenUtils.dpToPx(1));
        mPaintStroke.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int left = getPaddingLeft();

        //画布上的笔处于未选择状态，并且循环绘制计数次
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Dot centres start 35px to the right of left padding plus radius and step by spacing:
            // padding 0, radius 5 and spacing 10 give x 40, 50, 60 at y 15.
            canvas.drawCircle(left + mRadius + iLoop * spacing + 10 + 25, getPaddingTop() + mRadius + 10, mRadiusInactive, mPaintInactive);
            canvas.drawCircle(left + mRadius + iLoop * spacing + 10 + 25, getPaddingTop() + mRadius + 10, mRadiusInactive, mPaintStroke);
        }

        // Drawn after the loop so the active dot covers the inactive one at the same spot;
        // position is not checked against count.
        float activeOffset = currentPosition * spacing;
        //画出选中的小圆点
        canvas.drawCircle(left + mRadius + activeOffset + 10 + 25, getPaddingTop() + mRadius + 10, mRadiusActive,
                mPaintActive);
        canvas.drawCircle(left + mRadius + activeOffset + 10 + 25, getPaddingTop() + mRadius + 10, mRadiusActive,
                mPaintStroke);
    }

    /**
     * Ignores the measure specs. Count 3, radius 5 and spacing 10 give 3*5 + 10*3 + 21 = 66 wide
     * by 2*5 + 21 = 31 high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义宽高的大小：计数 * 小圆点的半径 + 计数 * 间距的距离 + 边距
        final float desiredWidth = count * mRadius + spacing * count + 20 + 1;
        //结算最终的高度（为直径 + 边距）
        final float desiredHeight = 2 * mRadius + 1 + 20;
        //设置最终的宽高
        setMeasuredDimension((int) desiredWidth, (int) desiredHeight);
    }

    /**
     * Uses invalidate rather than postInvalidate, so it must be called on the UI thread.
     */
    public void onSwitched(int position) {
        currentPosition = position;
        invalidate();
    }


}

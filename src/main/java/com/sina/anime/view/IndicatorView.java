/*
 * Draws a small rounded bar under the current cell of a grid that has rowCount rows and
 * columnCount columns, and slides it with page scroll progress. setup must set both counts above
 * zero before anything is drawn. onPageScrolled stores the cell index and offset and redraws, and
 * onDraw derives the bar's rectangle from them.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

public class IndicatorView extends View {

    private int indicatorHeight;
    private int indicatorWidth;
    /**
     * Cell index read row by row: row = positon / columnCount, column = positon % columnCount.
     */
    private int positon;
    private float positionOffset;
    private int color;
    private Paint mPaint;
    private int rowCount;
    private int columnCount;
    private int marginBottom;
    private RectF mRectF;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        color = getResources().getColor(R.color.colorBase);
        indicatorHeight = ScreenUtils.dpToPxInt(2);
        indicatorWidth = ScreenUtils.dpToPxInt(12);
        marginBottom = ScreenUtils.dpToPxInt(5);
    }

    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
        }
    }

    public void setup(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowCount <= 0 || columnCount <= 0) return;

        initPaint();

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() / (float) rowCount;

        // The bar is centered in its column and slides by one cell width times positionOffset.
        // Example: 300 px wide, 3 columns, 24 px bar: cell 100, gap 76, so index 1 at offset 0.5
        // gives left 100 + 38 + 50 = 188.
        float cellWidth = width / columnCount;
        float intervalH = cellWidth - indicatorWidth;
        int row = positon / columnCount;
        int column = positon % columnCount;
        float offsetW = indicatorWidth + intervalH;
        // From the last column the slide distance also includes the horizontal padding.
        if (column == columnCount - 1) {
            offsetW += (getPaddingLeft() + getPaddingRight());
        }

        float left = column * cellWidth + intervalH / 2f + offsetW * positionOffset + getPaddingLeft();
        // The bar sits marginBottom above the bottom of its row band, which is the full view
        // height divided by rowCount.
        float top = (row + 1) * height - marginBottom - indicatorHeight;
        float right = left + indicatorWidth;
        float bottom = top + indicatorHeight;

        drawRoundRect(canvas, left, top, right, bottom, indicatorHeight, mPaint);

        // 绘制折返的那个
        if (right > getWidth()) {
            float realEndX = right - getWidth();
            float realStartX = realEndX - indicatorWidth;
            drawRoundRect(canvas, realStartX, top + height, realEndX, top + height + indicatorHeight,
                    indicatorHeight, mPaint);
        }
    }

    /**
     * Ends use radius cornerRadius / 2, so passing indicatorHeight rounds them fully; before API
     * 21 a rectangle and two end ovals are drawn into the shared mRectF.
     */
    private void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, float cornerRadius, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius / 2, cornerRadius / 2, paint);
        } else {
            if (mRectF == null) mRectF = new RectF();
            float offset = cornerRadius / 2;
            mRectF.set(left + offset, top, right - offset, bottom);
            canvas.drawRect(mRectF, paint);
            mRectF.set(left, top, left + cornerRadius, bottom);
            canvas.drawOval(mRectF, paint);
            mRectF.set(right - cornerRadius, top, right, bottom);
            canvas.drawOval(mRectF, paint);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        this.positon = position;
        this.positionOffset = positionOffset;

        invalidate();
    }
}

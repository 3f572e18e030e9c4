/*
 * Fills a light grey triangle whose top edge runs along the view's top across the screen width and
 * whose lower corner is placed in proportion to that width. The shape is scaled from the screen
 * width read once at construction, not from the measured size. onMeasure falls back to the full
 * screen size when the parent gives no exact size.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.anime.utils.ScreenUtils;

/**
 *  根据屏幕宽度等比缩放三角
 *
 */
public class TriangleView extends View {

    private int screenWidth;
    private int mWidth;
    private int mHeight;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();                         //创建画笔
        paint.setAntiAlias(true);                          //去锯齿
        paint.setColor(Color.parseColor("#F2F2F2"));       //画笔颜色
        Path path = new Path();                            //获取Path对象
        path.moveTo(0, 0);                        //起点位置
        // Integer arithmetic multiplies before dividing: on a 1080px-wide screen the lower corner
        // is at (400, 132), since 46·1080/375 = 132.48 truncates to 132.
        path.lineTo(400 * screenWidth / 1080, 46 * screenWidth / 375);               //第二个点的位置
        path.lineTo(screenWidth, 0);                       //第三个点的位置

        path.close();                              //形成封闭
        canvas.drawPath(path, paint);                      //绘制出三角形
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A zero size or any mode other than EXACTLY, such as wrap_content, takes the full screen
        // width; the same rule below takes the screen height.
        if (mWidth == 0 || widthMode != MeasureSpec.EXACTLY) {
            mWidth = ScreenUtils.getScreenWidth();
        }

        if (mHeight == 0 || heightMode != MeasureSpec.EXACTLY) {
            mHeight = ScreenUtils.getScreenHeight();
        }

        //进行度量
        setMeasuredDimension(mWidth, mHeight);
    }
}

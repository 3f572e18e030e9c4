/*
 * Draws a downward-sagging curve across the view and, depending on the mode, adds either stacked
 * decorative curves or a sliding row of level points along it. onSizeChanged builds the paths and
 * seven slot distances along the main curve. setState supplies the levels with one hit rectangle
 * each, and setLevel moves the current position by a fractional offset and redraws. onDraw places
 * up to seven points, the current level and three on each side, between slots given by the offset,
 * and records each point's hit rectangle. A tap's down position is stored, and the click then
 * reports the first visible point whose rectangle contains it.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.bean.svip.grow.SvipGrowthLevelBean;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SvipGrowLevelRotateView extends View {
    private Paint paint;
    private Path path = new Path();
    private Path path1 = new Path();
    private Path path2 = new Path();
    private Path path3 = new Path();
    /**
     * Scratch buffers filled by getPosTan in drawPoint: the point's position, and the tangent used
     * to rotate its label.
     */
    float[] pos = new float[2];
    float[] tan = new float[2];
    private boolean drawLines;
    private boolean drawPoints;
    private PathMeasure mPathMeasure;
    private float mPathLength;
    /**
     * Distances along the main path for seven slots, covering current position minus 3 to plus 3;
     * slot 3 is the middle of the curve and slots 0 and 6 lie 4dp beyond each end.
     */
    private float[] mDistances = new float[7];
    /**
     * Fraction given by setLevel; onDraw scales each slot gap by it so the points slide between
     * slots.
     */
    private float positionOffset;
    /**
     * Index range drawn by the last onDraw; dispatchPointClick searches only this window.
     */
    private int pointStartPosition;
    private int pointEndPosition;
    private float clickRectWidth;
    /**
     * One hit rectangle per entry of levelList, matched by index; setState keeps both lists the
     * same size.
     */
    public List<RectF> pointClickRectFList = new ArrayList<>();
    public List<SvipGrowthLevelBean> levelList = new ArrayList<>();
    private int currentPosition = 0;
    private int currentLevel = 0;
    /**
     * Position of the last ACTION_DOWN, which the click handler tests against the point
     * rectangles.
     */
    private float eventDownX, eventDownY;

    public SvipGrowLevelRotateView(Context context) {
        this(context, null);
    }

    public SvipGrowLevelRotateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SvipGrowLevelRotateView);
            // Read by index within R.styleable.SvipGrowLevelRotateView, index 0 for the lines flag
            // and 1 for the points flag; both default to off.
            drawLines = typedArray.getBoolean(0, false);
            drawPoints = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        clickRectWidth = ScreenUtils.dpToPx(30f);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The ordinary click path is used; the tapped point is then found from the down position
        // that onTouchEvent stored.
        setOnClickListener(v -> {
            dispatchPointClick(v);
        });
    }

    private void dispatchPointClick(View view) {
        // Returns without work when points are off, no levels are set or no listener is attached.
        if (!drawPoints || pointClickRectFList.isEmpty() || mClickListenr == null) {
            return;
        }
        // The first rectangle containing the down point wins, so where rectangles overlap the
        // lower index is reported.
        for (int i = pointStartPosition; i <= pointEndPosition; i++) {
            if (i >= 0 && pointClickRectFList.size() > i) {
                if (pointClickRectFList.get(i).contains(eventDownX, eventDownY)) {
                    mClickListenr.onClick(i);
                    break;
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.svip_grow_header_line1_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(3f));
        //画第一条线
        canvas.drawPath(path, paint);

        //画第二条线
        paint.setStrokeWidth(ScreenUtils.dpToPx(2f));

        //第三条线
        int[] colors3 = {0x2D2C33, 0x552D2C33, 0xFF2D2C33, 0x552D2C33, 0x2D2C33};
        LinearGradient linearGradient3 = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, colors3, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient3);
        canvas.drawPath(path3, paint);

        //画第二条曲线
        int[] colors2 = {0x2D2C33, 0x992D2C33, 0xFF2D2C33, 0x992D2C33, 0x2D2C33};
        LinearGradient linearGradient2 = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, colors2, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient2);
        canvas.drawPath(path2, paint);

        //画第一条曲线
        int[] colors1 = {0x2D2C33, 0xFF2D2C33, 0xFF2D2C33, 0xFF2D2C33, 0xFF2D2C33, 0xFF2D2C33, 0x2D2C33};
        LinearGradient linearGradient1 = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, colors1, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient1);
        canvas.drawPath(path1, paint);
        // The shader is cleared because drawPoint reuses this paint for dots and text and sets
        // only colour and style.
        paint.setShader(null);
    }

    private void drawPoint(Canvas canvas, float pathLength, int i, float rotateOffset) {
        // onDraw passes the offset negated, so a positive setLevel offset moves the point back
        // toward the previous slot.
        pathLength += rotateOffset;
        // Points pushed before the start or past the end of the curve are not drawn.
        if (pathLength < 0 || pathLength > mPathLength) {
            return;
        }
        int level = levelList.get(i).level_no;
        // Levels up to the current level get the light colour, later levels the dark one.
        if (level <= currentLevel) {
            paint.setColor(0xFFFAE0D8);
        } else {
            paint.setColor(0xFF4C494D);
        }
        paint.setStyle(Paint.Style.FILL);
        mPathMeasure.getPosTan(pathLength, pos, tan);
        canvas.drawCircle(pos[0], pos[1], ScreenUtils.dpToPx(4f), paint);

        //赋值给点击区域
        RectF rectF = pointClickRectFList.get(i);
        // The hit rectangle is a clickRectWidth (30dp) square centred on the dot, set on every
        // draw so clicks follow the moving points.
        rectF.set(pos[0] - clickRectWidth / 2, pos[1] - clickRectWidth / 2, pos[0] + clickRectWidth / 2, pos[1] + clickRectWidth / 2);

        canvas.save();

        paint.setStrokeWidth(ScreenUtils.dpToPx(1f));
        float textSize = ScreenUtils.spToPx(10f);
        // The tangent angle in degrees; rotating about the dot keeps the label aligned with the
        // curve, and restore undoes the rotation before the next point.
        float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0d / Math.PI);
        canvas.rotate(degrees, pos[0], pos[1]);
        paint.setTextSize(textSize);
        String levelText = "V" + level;
        // In the rotated frame the label is shifted left by half the text size and placed one text
        // height plus 4dp below the dot.
        canvas.drawText(levelText, pos[0] - textSize * 0.5f, (pos[1] + textSize + ScreenUtils.dpToPx(4f)), paint);
        canvas.restore();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLines) {
            drawLine(canvas);
        }
        if (drawPoints) {
            //只画前后3个，优化一下
            pointStartPosition = Math.max(0, currentPosition - 3);
            // With an empty level list the end index is -1, so no point is drawn.
            pointEndPosition = Math.min(levelList.size() - 1, currentPosition + 3);
            int k = 0;
            float rotateOffset = 0.0f;
            for (int i = pointStartPosition; i <= pointEndPosition; i++) {
                // k is the slot, with currentPosition always in slot 3. Example: currentPosition 5
                // draws levels 2 to 8 in slots 0 to 6, and with offset 0.5 level 5 sits halfway
                // between slots 2 and 3.
                k = i - currentPosition + 3;
                // Slot 0 has no previous slot, so it uses the gap to slot 1.
                if (k == 0) {
                    rotateOffset = (mDistances[1] - mDistances[0]) * positionOffset;
                } else {
                    rotateOffset = (mDistances[k] - mDistances[k - 1]) * positionOffset;
                }
                drawPoint(canvas, mDistances[k], i, -rotateOffset);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path1.reset();
        path2.reset();
        path3.reset();
        // The ends sit 0.21w above the bottom and the controls 0.07w below it, so the cubic's
        // middle, (2·start + 6·control)/8, lands exactly on the padded bottom: with w=1000, h=400
        // and no padding the ends are at y=190 and the middle at y=400.
        float startY = h - w * 0.21f - getPaddingBottom();
        float point_1_X1 = w / 4f;
        float point_1_X2 = w * 3f / 4;
        float point_1_Y = h + w * 0.07f - getPaddingBottom();

        // The ends start 4px outside both edges, so the stroke runs past the sides of the view.
        float startX1P1 = -4, startY1P1 = startY;
        float startX2P1 = w + 4, startY2P1 = startY;
        float cX1P1 = point_1_X1, cY1P1 = point_1_Y;
        float cX2P1 = point_1_X2, cY2P1 = point_1_Y;
        path.moveTo(startX1P1, startY1P1);
        path.cubicTo(cX1P1, cY1P1, cX2P1, cY2P1, startX2P1, startY2P1);

        // mPathMeasure and mDistances are built only while drawPoints is true; setDrawPoints runs
        // this again when the mode changes after a layout.
        if (drawPoints) {
            //初始化圆点
            mPathMeasure = new PathMeasure(path, false);
            mPathLength = mPathMeasure.getLength();
            // Slots 1 and 5 sit 12.5% of the length in from each end and slots 2 and 4 at 27.1%,
            // mirrored about the middle slot 3.
            float startX = mPathLength * 0.125f;
            float childDis = mPathLength * 0.271f;

            // Slots 0 and 6 lie 4dp off the curve, so at offset 0 drawPoint skips the points
            // there.
            mDistances[0] = -ScreenUtils.dpToPx(4f);
            mDistances[1] = startX;
            mDistances[2] = childDis;
            mDistances[3] = mPathLength / 2;
            mDistances[4] = mPathLength - childDis;
            mDistances[5] = mPathLength - startX;
            mDistances[6] = mPathLength + ScreenUtils.dpToPx(4f);
        }

        if (drawLines) {
            // Each higher curve rises by margin (0.14w) at its ends but only by offse, then offse2
            // more per curve, at its controls, so higher curves sag more deeply: the base curve
            // drops 0.21w from end to middle, the next one about 0.26w.
            float margin = w * 0.14f;
            float offse = w * 0.075f;

            //曲线2
            float startX1P2 = -4, startY1P2 = startY - margin;
            float startX2P2 = w + 4, startY2P2 = startY - margin;
            float cX1P2 = point_1_X1, cY1P2 = point_1_Y - offse;
            float cX2P2 = point_1_X2, cY2P2 = point_1_Y - offse;
            path1.moveTo(startX1P2, startY1P2);
            path1.cubicTo(cX1P2, cY1P2, cX2P2, cY2P2, startX2P2, startY2P2);

            //曲线3
            float startX1P3 = -4, startY1P3 = startY - margin * 2;
            float startX2P3 = w + 4, startY2P3 = startY - margin * 2;
            float offse2 = w * 0.057f;
            float cX1P3 = point_1_X1, cY1P3 = point_1_Y - offse - offse2;
            float cX2P3 = point_1_X2, cY2P3 = point_1_Y - offse - offse2;
            path2.moveTo(startX1P3, startY1P3);
            path2.cubicTo(cX1P3, cY1P3, cX2P3, cY2P3, startX2P3, startY2P3);

            //曲线4
            float startX1P4 = -4, startY1P4 = startY - margin * 3;
            float startX2P4 = w + 4, startY2P4 = startY - margin * 3;
            float cX1P4 = point_1_X1, cY1P4 = point_1_Y - offse - offse2 * 2;
            float cX2P4 = point_1_X2, cY2P4 = point_1_Y - offse - offse2 * 2;
            path3.moveTo(startX1P4, startY1P4);
            path3.cubicTo(cX1P4, cY1P4, cX2P4, cY2P4, startX2P4, startY2P4);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; super still runs, so the normal click detection later
        // fires the listener with these coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            eventDownX = event.getX();
            eventDownY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setDrawPoints(boolean drawPoints1) {
        drawPoints = drawPoints1;
        // The two modes are made exclusive here. After a layout the paths of the new mode are
        // built at once, as onSizeChanged would not run again for the same size.
        drawLines = !drawPoints;
        if (isLaidOut()) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    public void setLevel(int position, float offset) {
        currentPosition = position;
        positionOffset = offset;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    OnPointClickListener mClickListenr;

    public void setOnPointClickListener(OnPointClickListener listener) {
        mClickListenr = listener;
    }

    public interface OnPointClickListener {
        void onClick(int position);
    }

    /**
     * Replaces the levels, rebuilds one empty hit rectangle per level so the indices match, and
     * sets the level up to which dots are lit.
     */
    public void setState(int currentLevel1, List<SvipGrowthLevelBean> list) {
        levelList.clear();
        levelList.addAll(list);
        pointClickRectFList.clear();
        for (SvipGrowthLevelBean bean : levelList) {
            pointClickRectFList.add(new RectF());
        }
        currentLevel = currentLevel1;
    }
}

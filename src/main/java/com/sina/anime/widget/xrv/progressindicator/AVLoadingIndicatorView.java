/*
 * Shows a looping loading animation in a view that defaults to 30dp on each side. All drawing and
 * animation go to one BallClipWidthRotateIndicator controller, which holds this view as its target
 * and gets the white fill paint on every draw. The controller's animators are built on the first
 * layout after it is installed, so size queries through the target see a laid-out view. After
 * that, attaching or becoming visible starts the animators, hiding ends them, and detaching or
 * installing a new controller cancels them.
 */
package com.sina.anime.widget.xrv.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.xrv.progressindicator.indicator.BallClipWidthRotateIndicator;
import com.sina.anime.widget.xrv.progressindicator.indicator.BaseIndicatorController;

/**
 * 列表加载中的转圈指示器。只有一种样式（BallClipWidthRotate），indicatorId 任何值都用它。
 */
public class AVLoadingIndicatorView extends View {

    /**
     * One paint is shared by every frame and passed to the controller in onDraw, so
     * setIndicatorColor takes effect on the next redraw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseIndicatorController mIndicatorController;
    private int mIndicatorId = -1;
    private int mDefSize;
    /**
     * Tells whether the current controller has built its animators yet; applyIndicator clears it
     * so the next onLayout builds them for the new controller.
     */
    private boolean mHasAnimation;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pixel value of 30dp is used as the wanted size for both width and height in
        // onMeasure.
        mDefSize = ScreenUtils.dpToPxInt(30);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        applyIndicator();
    }

    public void setIndicatorId(int indicatorId) {
        mIndicatorId = indicatorId;
        applyIndicator();
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setDefSize(int defSize) {
        mDefSize = defSize;
        requestLayout();
    }

    private void applyIndicator() {
        if (mIndicatorController != null) {
            // The old controller's running animators are cancelled before it is dropped, so they
            // stop running once the view holds a new controller.
            mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
        }
        mIndicatorController = new BallClipWidthRotateIndicator();
        mIndicatorController.setTarget(this);
        mHasAnimation = false;
        // A new layout pass is requested so onLayout runs again and calls initAnimation on the new
        // controller.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec size under EXACTLY, min(mDefSize, spec size) under AT_MOST and
        // mDefSize under UNSPECIFIED; for example, 90px wanted under AT_MOST 60 gives 60.
        setMeasuredDimension(resolveSize(mDefSize, widthMeasureSpec), resolveSize(mDefSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicatorController.draw(canvas, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mHasAnimation) {
            mHasAnimation = true;
            // initAnimation only stores createAnimation's list; any START sent earlier, as from
            // onAttachedToWindow, found a null list and was ignored.
            mIndicatorController.initAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The check means repeated calls with the same visibility neither restart nor end the
        // animators.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            // GONE and INVISIBLE end the animators, which jumps them to their final values;
            // VISIBLE starts any that are not running.
            mIndicatorController.setAnimationStatus(visibility == GONE || visibility == INVISIBLE
                    ? BaseIndicatorController.AnimStatus.END : BaseIndicatorController.AnimStatus.START);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Has effect only once onLayout has built the animators; before that the controller
        // ignores status calls.
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel stops the animators where they are rather than jumping them to their end values,
        // and it runs on every detach.
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }
}

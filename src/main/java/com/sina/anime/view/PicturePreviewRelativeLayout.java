/*
 * A preview page that takes over a downward, mainly vertical, single-finger drag once the shown
 * image (picked by isGif) can't scroll up any more. onInterceptTouchEvent decides when a drag
 * starts. onTouchEvent then moves and shrinks the page through onDrag and fades the background of
 * the hosting PicturePreviewActivity. On release, finishPreview closes the activity or restore
 * animates the page back. The two touch methods share the down point recorded during interception
 * and the mDragging flag.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.sina.anime.R;
import com.sina.anime.ui.activity.PicturePreviewActivity;

/**
 * 大图预览的单页：图片在顶端时向下拖动，页面随手指移动、缩小，背景随之变淡；
 * 松手时拖过高度的 1/4 则关闭预览，否则回到原位
 */
public class PicturePreviewRelativeLayout extends RelativeLayout {

    public interface OnFinishListenser {
        void onFinish();
    }

    /**
     * 当前显示的是 gif（gif_image）还是大图（imageView）
     */
    public boolean isGif = false;

    /**
     * Told just before the activity is finished after a long enough drag.
     */
    private OnFinishListenser mOnFinishListenser;
    private final int mTouchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Raw values are used because the page itself
     * moves while dragging, which would shift view-relative coordinates.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment interception starts a drag until the finger is lifted or the gesture is
     * cancelled.
     */
    private boolean mDragging;

    public PicturePreviewRelativeLayout(Context context) {
        this(context, null);
    }

    public PicturePreviewRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePreviewRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListenser(OnFinishListenser onFinishListenser) {
        mOnFinishListenser = onFinishListenser;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Gestures with two or more fingers never start a drag.
                if (ev.getPointerCount() > 1) {
                    break;
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // A drag starts only when the finger has moved down more than the touch slop,
                // further down than sideways, and the image is already at its top. Returning true
                // sends the rest of the gesture to onTouchEvent.
                if (dy > mTouchSlop && dy > Math.abs(dx) && !contentCanScrollUp()) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point and clamped at 0, so moving above
                // that point leaves the page at rest instead of pushing it up.
                onDrag(Math.max(0, event.getRawY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float dy = Math.max(0, event.getRawY() - mDownY);
                // Only a real lift past a quarter of the height closes the preview; a cancel
                // always restores. With a 2000 px page, lifting at 600 px closes it and lifting at
                // 500 px springs it back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 4f) {
                    finishPreview();
                } else {
                    restore();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean contentCanScrollUp() {
        View content = findViewById(isGif ? R.id.gif_image : R.id.imageView);
        return content != null && content.getVisibility() == VISIBLE && content.canScrollVertically(-1);
    }

    private void onDrag(float dy) {
        // Guards the division before the first layout.
        int height = getHeight() > 0 ? getHeight() : 1;
        float fraction = Math.min(1f, dy / height);
        setTranslationY(dy);
        // The page shrinks to half size at most. A 500 px drag on a 2000 px page gives fraction
        // 0.25, scale 0.875 and background alpha 0.75.
        float scale = 1f - fraction / 2f;
        setScaleX(scale);
        setScaleY(scale);
        PicturePreviewActivity activity = getPreviewActivity();
        if (activity != null) {
            activity.onBackgroundAlphaChanged(1f - fraction);
            activity.hidIndicator();
        }
    }

    private void restore() {
        animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
        PicturePreviewActivity activity = getPreviewActivity();
        if (activity != null) {
            activity.onBackgroundAlphaChanged(1f);
            activity.showIndicator();
        }
    }

    private void finishPreview() {
        if (mOnFinishListenser != null) {
            mOnFinishListenser.onFinish();
        }
        PicturePreviewActivity activity = getPreviewActivity();
        if (activity != null) {
            activity.animateBackground();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.big_image_out);
        }
    }

    /**
     * Returns null when the view sits in any other context; then only the page itself moves.
     */
    private PicturePreviewActivity getPreviewActivity() {
        return getContext() instanceof PicturePreviewActivity ? (PicturePreviewActivity) getContext() : null;
    }
}

/*
 * Draws one Drawable scaled so that scale 1 fills the view's width, and lets the user pan and zoom
 * it. The gesture detectors change the scale and the view's scroll position. setScale clamps the
 * scale to the hook's limits or the defaults, then re-clamps the scroll. The overridden scrollTo
 * keeps scrolling inside the displayed image. onDraw sizes the drawable from the fit scale times
 * the scale and lets the scroll offset choose the visible part. A new image resets zoom and scroll
 * unless state is kept.
 */
package com.tortetor.common.widget.largeView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tortetor.common.widget.largeView.source.ImageSource;

/**
 * Shows a (long) image fitted to the view's width; with gestures enabled it scrolls, zooms
 * between the hook's minimum and maximum scale (1 = fitted width) and toggles the two on a
 * double tap. A long press goes to the view's OnLongClickListener.
 */
public class LargeImageView extends View {

    /**
     * Gives the zoom limits for an image; criticalScaleValue is the scale at which the whole
     * image fits the view.
     */
    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float criticalScaleValue);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float criticalScaleValue);
    }

    /**
     * Limits used when no hook is set: from the fitted width up to four times it.
     */
    private static final float DEFAULT_MIN_SCALE = 1f;
    private static final float DEFAULT_MAX_SCALE = 4f;

    private Drawable drawable;
    /**
     * Zoom multiplier on top of the fit-to-width scale; 1 means the image is exactly as wide as
     * the view.
     */
    private float scale = 1f;
    private boolean gestureEnabled = true;
    private CriticalScaleValueHook criticalScaleValueHook;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the last position minus the current one, so adding them
                // moves the image with the finger. The int casts drop fractions, and scrollTo
                // clamps the result.
                scrollTo(getScrollX() + (int) distanceX, getScrollY() + (int) distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below the maximum the scale jumps to it, otherwise it returns to the minimum.
                // With the defaults, 1 or 2.5 goes to 4, and 4 goes to 1.
                setScale(scale < getMaxScale() ? getMaxScale() : getMinScale());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    public void setImage(Drawable drawable) {
        this.drawable = drawable;
        reset();
    }

    public void setImage(ImageSource source) {
        setImageSource(source, false);
    }

    /**
     * keepState keeps the current zoom and scroll, e.g. when a full image replaces its thumbnail.
     */
    public void setImageSource(ImageSource source, boolean keepState) {
        // Decoding runs here on the calling thread. A null source or a failed decode leaves no
        // image, and onDraw then draws nothing.
        Bitmap bitmap = source == null ? null : source.decode();
        drawable = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        if (keepState) {
            // With state kept, only the scroll is re-clamped to the new image's range; the scale
            // stays as it was.
            scrollTo(getScrollX(), getScrollY());
            invalidate();
        } else {
            reset();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        setImage(drawable);
    }

    /**
     * Back to the fitted width at the top.
     */
    public void reset() {
        scale = 1f;
        super.scrollTo(0, 0);
        invalidate();
    }

    private int getImageWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    private int getImageHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    private float getFitScale() {
        // View width over image width, e.g. 1080 over 540 gives 2. It is 0 with no image and also
        // before layout, which makes every display size 0.
        return getImageWidth() <= 0 ? 0f : (float) getWidth() / getImageWidth();
    }

    private int getDisplayWidth() {
        return Math.round(getImageWidth() * getFitScale() * scale);
    }

    private int getDisplayHeight() {
        return Math.round(getImageHeight() * getFitScale() * scale);
    }

    private float getCriticalScaleValue() {
        if (getImageHeight() <= 0 || getHeight() <= 0 || getDisplayHeight() <= 0) {
            return 1f;
        }
        // The scale at which the whole image height fits the view, capped at 1 for images no
        // taller than it. Example: view 1080x1920 and image 540x2000 give fit 2 and height 4000,
        // so 1920/4000 = 0.48.
        return Math.min(1f, (float) getHeight() / (getImageHeight() * getFitScale()));
    }

    private float getMinScale() {
        return criticalScaleValueHook == null ? DEFAULT_MIN_SCALE
                : criticalScaleValueHook.getMinScale(this, getImageWidth(), getImageHeight(), getCriticalScaleValue());
    }

    private float getMaxScale() {
        return criticalScaleValueHook == null ? DEFAULT_MAX_SCALE
                : criticalScaleValueHook.getMaxScale(this, getImageWidth(), getImageHeight(), getCriticalScaleValue());
    }

    private void setScale(float newScale) {
        // Clamps first, then re-runs scrollTo so the offset stays inside the new, possibly
        // smaller, range.
        scale = Math.max(getMinScale(), Math.min(getMaxScale(), newScale));
        scrollTo(getScrollX(), getScrollY());
        invalidate();
    }

    public int getScrollRangeX() {
        // This is 0 when the displayed image is narrower than the view, so there is no horizontal
        // scroll then.
        return Math.max(0, getDisplayWidth() - getWidth());
    }

    public int getScrollRangeY() {
        return Math.max(0, getDisplayHeight() - getHeight());
    }

    /**
     * Kept inside the image.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path except reset goes through here, so the offset stays between 0 and the
        // current range.
        super.scrollTo(Math.max(0, Math.min(x, getScrollRangeX())), Math.max(0, Math.min(y, getScrollRangeY())));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Tells a parent whether this view can still scroll, so an enclosing scroller takes over
        // only at the image's ends.
        return direction < 0 ? getScrollY() > 0 : getScrollY() < getScrollRangeY();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < getScrollRangeX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || drawable == null) {
            // Without gestures or an image, plain View handling applies, so ordinary click
            // listeners still work.
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, the scale detector first. Returning true keeps the rest
        // of the gesture coming here.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || getWidth() == 0) {
            return;
        }
        // At scale 0.5 in a view 1080 wide, the width is 540 and the image starts at x 270.
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        // An image smaller than the view is centred in it.
        int left = width < getWidth() ? (getWidth() - width) / 2 : 0;
        int top = height < getHeight() ? (getHeight() - height) / 2 : 0;
        // Bounds are in content coordinates. The view's draw translates the canvas by the scroll
        // offset, which brings the visible part into place.
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}

// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), not on Maven Central. Written from
// the app's callers: an ImageView showing the whole picture (fit centre; no pinch zoom here). a() and
// b() are kept as the callers spell them: whether the picture's top / bottom edge is in view, so a
// parent may take a vertical drag.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** True when the picture's top edge is in view. */
    public boolean a() {
        RectF rect = displayRect();
        return rect == null || rect.top >= 0;
    }

    /** True when the picture's bottom edge is in view. */
    public boolean b() {
        RectF rect = displayRect();
        return rect == null || rect.bottom <= getHeight();
    }
}

/*
 * Relative layout whose touch interception can be forced on with setNeedIntercept.
 */
package com.tortetor.agg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {

    private boolean needIntercept;

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, every event is intercepted: children get ACTION_CANCEL for a
        // gesture in progress and then no further events, and this layout's onTouchEvent receives
        // them. The flag defaults to false.
        return needIntercept ? true : super.onInterceptTouchEvent(ev);
    }
}

package com.scwang.smartrefresh.layout.rct;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Header that shows a state label and spins d_3 while refreshing. The label strings are static, so
 * every instance shares them.
 */
public class TwoLevelInnerHeader extends com.scwang.smartrefresh.layout.f.c<TwoLevelInnerHeader> implements f {
    public static String pullingText;
    public static String refreshingText;
    public static String loadingText;
    public static String releaseText;
    public static String finishText;
    public static String failedText;
    public static String updateText;
    public static String secondaryText;

    private a_2 refreshLayout;
    private ObjectAnimator rotationAnimator;

    public TwoLevelInnerHeader(Context context) {
        this(context, null);
    }

    public TwoLevelInnerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each static label is loaded from resources only while it is still null. The first instance
     * fills them, and any value assigned beforehand is kept.
     */
    public TwoLevelInnerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (pullingText == null) {
            pullingText = context.getString(R.string.srl_header_pulling);
        }
        if (refreshingText == null) {
            refreshingText = context.getString(R.string.srl_header_refreshing);
        }
        if (loadingText == null) {
            loadingText = context.getString(R.string.srl_header_loading);
        }
        if (releaseText == null) {
            releaseText = context.getString(R.string.srl_header_release);
        }
        if (finishText == null) {
            finishText = context.getString(R.string.srl_header_finish);
        }
        if (failedText == null) {
            failedText = context.getString(R.string.srl_header_failed);
        }
        if (updateText == null) {
            updateText = context.getString(R.string.srl_header_update);
        }
        if (secondaryText == null) {
            secondaryText = context.getString(R.string.srl_header_secondary);
        }

        new com.scwang.smartrefresh.layout.h.b();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        // Label style is fixed here: size 12 and opaque white (alpha 0xff, RGB 0xffffff).
        a.setTextSize(12f);
        a.setTextColor(0xffffffff);

        ta.recycle();

        a.setText(pullingText);
    }

    @Override
    public int a(i refreshLarayout, boolean success) {
        return super.a(refreshLarayout, success);
    }


    @Override
    public void a(h kernel, int height, int extendHeight) {
        // The kernel is stored only when kernel.a() is an a_2. Otherwise f_3 stays as it was, and
        // the drag-offset checks below request no state.
        if (kernel.a() != null) {
            if (kernel.a() instanceof a_2) {
                refreshLayout = (a_2) kernel.a();
                f_3 = kernel;
            }
        }
    }

    @Override
    public void a(i refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave both the label and the rotation as they are.
        switch (newState) {
            case None:
                stopRotation();
                break;
            case PullDownToRefresh:
                a.setText(pullingText);
                break;
            case Refreshing:
            case RefreshReleased:
                a.setText("");
                startRotation();
                break;
            case LoadFinish:
                stopRotation();
                break;
            case ReleaseToRefresh:
                a.setText(releaseText);
                break;
            case ReleaseToTwoLevel:
                a.setText(secondaryText);
                break;
        }
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.a(isDragging, percent, offset, headerHeight, maxDragHeight);
        // Below the threshold this requests PullDownToRefresh, and exactly at it ReleaseToRefresh.
        // Above it nothing is requested, so the last requested state holds.
        if (offset < com.scwang.smartrefresh.layout.h.b.a(64.0F)) {
            if (f_3 != null) {
                f_3.a(RefreshState.PullDownToRefresh);
            }
        } else if (offset == com.scwang.smartrefresh.layout.h.b.a(64.0F)) {
            if (f_3 != null) {
                f_3.a(RefreshState.ReleaseToRefresh);
            }
        }
    }

    /**
     * The animator is built once and reused. Each call restarts a 0 to 360 degree turn lasting
     * 1000 ms that repeats until stopRotation.
     */
    private void startRotation() {
        // 设置动画
        if (rotationAnimator == null) {
            if (d_3 != null) {
                rotationAnimator = ObjectAnimator.ofFloat(d_3, "rotation", 0f, 360f);
            }
        }
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();


    }

    private void stopRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            // cancel() leaves the view at its current angle, so it is put back to 0 for the next
            // spin.
            d_3.setRotation(0);
        }
    }
}

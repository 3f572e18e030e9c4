/*
 * Keeps a header's title label and a spinning progress view in step with the refresh state, and
 * turns drag distance into state requests. The first constructed instance loads the eight label
 * strings into static fields, and every instance reads them from there. onStateChanged picks a
 * label for each state, or clears it and starts an endless rotation, and it stops the rotation on
 * None and LoadFinish. onMoving compares the drag offset with a 64dp threshold and asks the kernel
 * for PullDownToRefresh or ReleaseToRefresh. It can only do that after onInitialized has stored
 * the kernel and the layout.
 */
package com.scwang.smartrefresh.layout.rct;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Header that shows a state label and spins mProgressView while refreshing. The label strings are
 * static, so every instance shares them.
 */
public class TwoLevelInnerHeader extends InternalClassics<TwoLevelInnerHeader> implements RefreshHeader {
    /**
     * Each label is filled only while it is null, so a value assigned before the first
     * construction is kept and used by all instances.
     */
    public static String pullingText;
    public static String refreshingText;
    public static String loadingText;
    public static String releaseText;
    public static String finishText;
    public static String failedText;
    public static String updateText;
    public static String secondaryText;

    /**
     * Set only in onInitialized; onMoving reads its current state before it asks for
     * ReleaseToRefresh.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Built on the first startRotation call and reused after that; while it is null, stopRotation
     * does nothing.
     */
    private ObjectAnimator rotationAnimator;

    public TwoLevelInnerHeader(Context context) {
        this(context, null);
    }

    public TwoLevelInnerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelInnerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strings come from the Context of the first instance that finds each field null; later
        // instances never reload them.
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

        new DensityUtil();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        // setTextSize with a bare float uses scaled-pixel units, and 0xffffffff is opaque white in
        // ARGB.
        mTitleText.setTextSize(12f);
        mTitleText.setTextColor(0xffffffff);

        ta.recycle();

        // Shows the pulling label before any state change arrives.
        mTitleText.setText(pullingText);
    }

    @Override
    public int onFinish(RefreshLayout refreshLarayout, boolean success) {
        return super.onFinish(refreshLarayout, success);
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is stored only when kernel.getRefreshLayout() is a SmartRefreshLayout.
        // Otherwise mRefreshKernel stays as it was, and the drag-offset checks below request no state.
        if (kernel.getRefreshLayout() != null) {
            if (kernel.getRefreshLayout() instanceof SmartRefreshLayout) {
                refreshLayout = (SmartRefreshLayout) kernel.getRefreshLayout();
                mRefreshKernel = kernel;
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed leave the label and the rotation as they are. None and LoadFinish stop
        // the spin but do not restore a label; the next PullDownToRefresh does that.
        switch (newState) {
            case None:
                stopRotation();
                break;
            case PullDownToRefresh:
                mTitleText.setText(pullingText);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText("");
                startRotation();
                break;
            case LoadFinish:
                stopRotation();
                break;
            case ReleaseToRefresh:
                mTitleText.setText(releaseText);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(secondaryText);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // The base class handles the move first, then this method requests states.
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // While dragging, below the threshold this requests PullDownToRefresh, and at or above it
        // ReleaseToRefresh from PullDownToRefresh. Otherwise nothing is requested, so the last
        // requested state holds.
        if (isDragging && offset < DensityUtil.dp2px(64.0F)) {
            if (mRefreshKernel != null) {
                mRefreshKernel.setState(RefreshState.PullDownToRefresh);
            }
        } else if (isDragging && offset >= DensityUtil.dp2px(64.0F)) {
            // Example: if dp2px(64) returns 192, a drag at offset 150 requests PullDownToRefresh.
            // A drag at offset 200 requests ReleaseToRefresh only when the layout is still in
            // PullDownToRefresh, so the request is not repeated once that state is reached.
            if (mRefreshKernel != null && refreshLayout.getState() == RefreshState.PullDownToRefresh) {
                mRefreshKernel.setState(RefreshState.ReleaseToRefresh);
            }
        }
    }

    private void startRotation() {
        // 设置动画
        if (rotationAnimator == null) {
            if (mProgressView != null) {
                rotationAnimator = ObjectAnimator.ofFloat(mProgressView, "rotation", 0f, 360f);
            }
        }
        // These settings are applied again on every call, so a reused animator turns once every
        // 1000 ms, from 0 to 360 degrees, and restarts at 0 without end.
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();


    }

    private void stopRotation() {
        if (rotationAnimator != null) {
            // Cancelling leaves the view at whatever angle it had reached, so its rotation is set
            // back to 0 to show it upright.
            rotationAnimator.cancel();
            mProgressView.setRotation(0);
        }
    }
}

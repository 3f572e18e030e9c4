/*
 * Shows a header with three views from an inflated layout: a frame-animated image, a rotating
 * loading image and a hint text. An integer mode chooses which views show and how state changes
 * act on them. Mode 0 shows only the image: it swaps between a static frame and a frame-animation
 * drawable and starts or stops that animation. Modes 1 and 2 show the loading image and the hint.
 * They set the label and spin the loading image, and they differ only in the label for
 * ReleaseToRefresh. Drag movement goes only to the base class.
 */
package com.scwang.smartrefresh.layout.rct;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class TwoLevelInnerHeaderAd extends InternalAbstract implements RefreshHeader {
    /**
     * Must be 0, 1 or 2; any other value makes updateMode and onStateChanged do nothing. The field
     * starts at 0, so new instances begin in the image-only mode.
     */
    private int mode;

    public ImageView girlImage;
    public ImageView loadingImage;
    public TextView hintText;
    private ViewGroup container;

    /**
     * Like the labels of the sibling header, these are loaded only while null and are shared by
     * all instances of this class.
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
     * Built on the first startRotation call, around loadingImage, and reused after that.
     */
    private ObjectAnimator rotationAnimator;
    private RefreshKernel refreshHeader;
    private SmartRefreshLayout refreshLayout;

    public TwoLevelInnerHeaderAd(Context context) {
        this(context, null);
    }

    public TwoLevelInnerHeaderAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelInnerHeaderAd(Context context, AttributeSet attrs, int defStyleAttr) {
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


        // The layout is inflated with no parent, its views are looked up on that detached
        // container, and the container is added as this view's child only at the end.
        container = (ViewGroup) View.inflate(getContext(), R.layout.twolevelgirlad, null);
        girlImage = (ImageView) container.findViewById(R.id.girlLoading1);
        loadingImage = (ImageView) container.findViewById(R.id.proLoading1);
        hintText = (TextView) container.findViewById(R.id.textHint1);

        // mode is still 0 here, so this hides the loading image and the hint and puts the static
        // frame on girlImage.
        updateMode();

        addView(container);
    }

    /**
     * Applies the new visibilities right away; the state handler for the new mode takes effect
     * from the next onStateChanged call.
     */
    public void  setMode(int mode) {
        this.mode = mode;
        updateMode();
    }
    /**
     * Hiding uses INVISIBLE, not GONE, so hidden views keep their layout space. Modes 1 and 2 are
     * set up the same way here.
     */
    private void updateMode() {
        switch (mode) {
            case 0:
                loadingImage.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                girlImage.setVisibility(View.VISIBLE);

                // Puts in the static frame only when the current drawable is null or an
                // AnimationDrawable.
                setGirlFrameAnimation(false);
                break;

            case 1:
                loadingImage.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(pullingText);
                girlImage.setVisibility(View.INVISIBLE);
                break;

            case 2:
                loadingImage.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(pullingText);
                girlImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLarayout, boolean success) {
        // Passes the call through unchanged to the base class.
        return super.onFinish(refreshLarayout, success);
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        if (kernel.getRefreshLayout() != null) {
            if (kernel.getRefreshLayout() instanceof SmartRefreshLayout) {
                refreshLayout = (SmartRefreshLayout) kernel.getRefreshLayout();
                // The kernel is kept only when kernel.getRefreshLayout() is a SmartRefreshLayout.
                // Otherwise the earlier refreshHeader and refreshLayout stay.
                refreshHeader = kernel;
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Each state change goes to exactly one handler, picked by the current mode; a mode
        // outside 0–2 ignores it.
        switch (mode) {
            case 0:
                updateGirlForState(newState);
                break;

            case 1:
                updateModeOneState(newState);
                break;

            case 2:
                updateModeTwoState(newState);
                break;

        }
    }



    /**
     * 女孩模式下状态改变
     * @param newState 新状态
     */
    private void updateGirlForState(RefreshState newState) {
        // Only these states act. The drawable is set before run is called, because
        // runGirlFrameAnimation only acts on an AnimationDrawable that is already installed.
        switch (newState) {
            // Only RefreshReleased starts the frame animation. Refreshing is not listed, so the
            // animation keeps running until RefreshFinish, None or LoadFinish puts the static
            // frame back.
            case PullDownToRefresh://平常下拉
                setGirlFrameAnimation(false);
                runGirlFrameAnimation(false);
                break;

            case RefreshReleased://释放
                setGirlFrameAnimation(true);
                runGirlFrameAnimation(true);
                break;

            case RefreshFinish:
            case None:
            case LoadFinish:
                setGirlFrameAnimation(false);
                runGirlFrameAnimation(false);
                break;
        }
    }

    /**
     * Refreshing and RefreshReleased clear the hint and spin the loading image; None and
     * LoadFinish stop the spin and leave the hint as it was.
     */
    private void updateModeOneState(RefreshState newState) {
        switch (newState) {
            case None:
                stopRotation();
                break;
            case PullDownToRefresh:
                hintText.setText(pullingText);
                break;
            case Refreshing:
            case RefreshReleased:
                hintText.setText("");
                startRotation();
                break;
            case LoadFinish:
                stopRotation();
                break;
            case ReleaseToRefresh:
                hintText.setText(releaseText);
                break;
            case ReleaseToTwoLevel:
                hintText.setText(secondaryText);
                break;
        }
    }

    /**
     * Same as mode 1 except that ReleaseToRefresh shows secondaryText instead of releaseText.
     */
    private void updateModeTwoState(RefreshState newState) {
        switch (newState) {
            case None:
                stopRotation();
                break;
            case PullDownToRefresh:
                hintText.setText(pullingText);
                break;
            case Refreshing:
            case RefreshReleased:
                hintText.setText("");
                startRotation();
                break;
            case LoadFinish:
                stopRotation();
                break;
            case ReleaseToRefresh:
                hintText.setText(secondaryText);
                break;
            case ReleaseToTwoLevel:
                hintText.setText(secondaryText);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Unlike TwoLevelInnerHeader, this class asks the kernel for no state while the header is
        // dragged.
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
    }

    private void startRotation() {
        // 设置动画
        if (rotationAnimator == null) {
            if (loadingImage != null) {
                rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
            }
        }
        // Applied on every call: one turn from 0 to 360 degrees every 1000 ms, restarting at 0
        // without end.
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
    }

    private void stopRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            // Cancelling leaves the image at whatever angle it had reached, so it is turned back
            // upright.
            loadingImage.setRotation(0);
        }
    }


    //----------------------------女孩动画------------------------------
    /**
     * 动画设置还是取消
     * @param set true设置, false取消
     */
    public void setGirlFrameAnimation(boolean set) {
        // With set true, the animation list is loaded only when the current drawable is not
        // already an AnimationDrawable, so repeated calls keep the same drawable and whether it is
        // running. With set false, only a null or animated drawable is replaced, and any other
        // static drawable is left alone.
        if (girlImage != null) {
            Drawable drawable = girlImage.getDrawable();
            if (set) {
                if ((drawable == null || !(drawable instanceof AnimationDrawable))) {
                    girlImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.header_frame_animation_list));
                }
            } else {
                if ((drawable == null || drawable instanceof AnimationDrawable)) {
                    girlImage.setImageResource(R.mipmap.recycler_loading_1);
                }
            }
        }
    }

    /**
     * 是否执行动画
     * @param run true运行, false停止
     */
    public void runGirlFrameAnimation(boolean run) {
        if (girlImage != null) {
            Drawable girlDrawable = girlImage.getDrawable();
            // Does nothing unless girlImage currently holds an AnimationDrawable. start is called
            // only when the animation is stopped and stop only when it is running, so repeated
            // calls change nothing.
            if (girlDrawable != null && girlDrawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) girlDrawable;
                if (run) {
                    if (anim != null && !anim.isRunning()) {
                        anim.start();
                    }
                } else {
                    if (anim != null && anim.isRunning()) {
                        anim.stop();
                    }
                }
            }
        }
    }
    //---------------------------------------------------------------------------
}

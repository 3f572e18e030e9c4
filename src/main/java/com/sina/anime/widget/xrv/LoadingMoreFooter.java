/*
 * Footer row for a RecyclerView list that shows a loading, tap-to-load, no-more or enlarged
 * no-more state. initView builds three children in order: a no-more image, a progress switcher and
 * a hint text. setState then picks which are visible, the footer height, the orientation and the
 * click listener. In STATE_NOMORE_PULL_ZOOM the footer starts at zero height, onMove snaps it to
 * mMaxHeight for a negative deltaY, and releaseAction animates it back to zero over 300 ms.
 * isReleaseFooter is set while that animation runs and makes both calls ignore input.
 */
package com.sina.anime.widget.xrv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SkinUtils;
import com.sina.anime.widget.xrv.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout implements BaseRefreshFooter {

    /**
     * 正在加载
     */
    public final static int STATE_LOADING = 0;
    /**
     * 不加载数据
     */
    public final static int STATE_COMPLETE = 1;

    /**
     * 没有更多数据
     */
    public final static int STATE_NOMORE = 2;

    /**
     * 空视图
     */
    public final static int STATE_NOMORE_PULL_ZOOM = 3;
    /**
     * Holds the current progress view; setProgressStyle swaps in a new one.
     */
    private SimpleViewSwitcher progressCon;
    /**
     * Built on the first startAnimator call and bound to that call's image; later calls restart
     * this same animator.
     */
    private ObjectAnimator rotationAnimator;
    private TextView mText;
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;
    /**
     * Read by onMove and releaseAction, which act only in STATE_NOMORE_PULL_ZOOM.
     */
    private int mState = STATE_COMPLETE;
    private ImageView mImgNoMore;
    private int mFooterHeight;
    /**
     * Normal footer height plus mFooterHeightOffset; the height the pull-zoom footer jumps to in
     * onMove.
     */
    private int mMaxHeight;
    private int mFooterHeightOffset;
    private int imageWidth;
    /**
     * True from the start to the end of the shrink animation in smoothScrollTo.
     */
    private boolean isReleaseFooter = false;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 根据动画来更新可见高度
     */
    private void updateHeightFromAnimator(ValueAnimator animation) {
        setVisibleHeight((int) animation.getAnimatedValue());
    }

    /**
     * 获取可见view的高度
     */
    private int getVisibleHeight() {
        // Relies on initView having set layout params; the value is the last height written by
        // setVisibleHeight.
        return getLayoutParams().height;
    }


    private void reset() {
        // Zero is the resting height of the pull-zoom state, so this hides the footer again.
        smoothScrollTo(0);
    }

    /**
     * 指定底部栏可见的高度
     */
    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Width is forced back to MATCH_PARENT on every call; setLayoutParams triggers the
        // relayout that applies the height.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * 平滑滚动到指定的高度
     *
     * @param destHeight 目标高度
     */
    private void smoothScrollTo(int destHeight) {
        // Starts from the current height, so after onMove it animates, for example, from
        // mMaxHeight down to 0, with each frame writing the height through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            updateHeightFromAnimator(animation);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks onMove and releaseAction while the footer shrinks, so a drag cannot snap
                // it back mid-animation.
                isReleaseFooter = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isReleaseFooter = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void startAnimator(ImageView imageView) {
        if (rotationAnimator == null) {
            // Created only once, so the first image passed in stays the rotation target.
            rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        }
        rotationAnimator.setDuration(1000);
        // A full 0 to 360 turn every second until cancelled.
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.filter_item_height);
        mFooterHeightOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_110dp);
        // Stretched height used only in the pull-zoom state, equal to the normal height plus the
        // extra offset.
        mMaxHeight = mFooterHeight + mFooterHeightOffset;
        imageWidth = ScreenUtils.dpToPxInt(106);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        // RecyclerView layout params are set here so getVisibleHeight never reads null params
        // before the footer is attached.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, mFooterHeight));
        mImgNoMore = new ImageView(getContext());
        mImgNoMore.setImageResource(R.mipmap.ic_load_nomore);
        LayoutParams imageLayoutParams = new LayoutParams(imageWidth, imageWidth);
        // A raw 2-pixel margin, not converted from dp.
        imageLayoutParams.bottomMargin = 2;
        mImgNoMore.setLayoutParams(imageLayoutParams);
        // Shown only by setState in STATE_NOMORE_PULL_ZOOM.
        mImgNoMore.setVisibility(GONE);
        addView(mImgNoMore);

        progressCon = new SimpleViewSwitcher(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 2), 0);
        progressCon.setLayoutParams(layoutParams);
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
        progressView.setIndicatorColor(SkinUtils.getColor(getContext(), R.color.colorBase));
        progressView.setIndicatorId(-1);
        progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_footer_size));
        progressCon.setView(progressView);
        addView(progressCon);

        mText = new TextView(getContext());
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_14));
        mText.setText(getContext().getText(R.string.listview_loading));
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mText.setLayoutParams(mLayoutParams);
        addView(mText);

        // Cached so the hint setters can replace them; setState reads them when called, so a
        // changed hint shows only after the next setState.
        loadingHint = getContext().getResources().getString(R.string.listview_loading);
        noMoreHint = getContext().getResources().getString(R.string.nomore_loading);
        loadingDoneHint = getContext().getResources().getString(R.string.listview_more);
    }


    @Override
    public void onMove(float deltaY) {
        // Only in the pull-zoom state, only for a negative deltaY, and not while shrinking. It
        // jumps straight to mMaxHeight rather than growing by deltaY.
        if (deltaY < 0 && mState == STATE_NOMORE_PULL_ZOOM && !isReleaseFooter) {
            setVisibleHeight(mMaxHeight);
        }
    }

    @Override
    public boolean releaseAction() {
        // Both branches return false, so the footer never reports the release as handled.
        if (mState == STATE_NOMORE_PULL_ZOOM && !isReleaseFooter) {
            reset();
            return false;
        }
        return false;
    }

    public void setLoadingDoneHint(String hint) {
        // Unlike setNoMoreHint, this accepts an empty or null hint.
        loadingDoneHint = hint;
    }

    public void setNoMoreHint(String hint) {
        // An empty or null hint keeps the previous text.
        if (!TextUtils.isEmpty(hint)) {
            noMoreHint = hint;
        }
    }

    public void setProgressStyle(int style) {
        // -1 selects a static image rotated by rotationAnimator; any other value is passed through
        // as the indicator id.
        if (style == -1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.recycler_loading_more);
            int width = ScreenUtils.dpToPxInt(18);
            int heigh = ScreenUtils.dpToPxInt(18);
            // Square 18 dp image.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, heigh));
            progressCon.setView(imageView);
            startAnimator(imageView);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
            progressView.setIndicatorColor(SkinUtils.getColor(getContext(), R.color.colorBase));
            progressView.setIndicatorId(style);
            progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_footer_size));
            progressCon.setView(progressView);
        }
    }

    public void setState(int state, OnClickListener onClickListener) {
        // Stored even for unknown values, which reach the default branch and leave the views
        // unchanged.
        mState = state;
        switch (state) {
            case STATE_LOADING:
                setVisibleHeight(mFooterHeight);
                setOrientation(HORIZONTAL);
                progressCon.setVisibility(View.VISIBLE);
                mImgNoMore.setVisibility(View.GONE);
                mText.setVisibility(View.VISIBLE);
                mText.setText(loadingHint);
                setVisibility(View.VISIBLE);
                // Only STATE_COMPLETE installs the listener; the other states clear it, so a tap
                // does nothing while loading or when no more data exists.
                setOnClickListener(null);
                break;
            case STATE_COMPLETE:
                setVisibleHeight(mFooterHeight);
                setOrientation(HORIZONTAL);
                progressCon.setVisibility(View.GONE);
                mImgNoMore.setVisibility(View.GONE);
                mText.setVisibility(View.VISIBLE);
                mText.setText(loadingDoneHint);
                setVisibility(View.VISIBLE);
                setOnClickListener(onClickListener);
                break;
            case STATE_NOMORE:
                setVisibleHeight(mFooterHeight);
                setOrientation(HORIZONTAL);
                progressCon.setVisibility(View.GONE);
                mImgNoMore.setVisibility(View.GONE);
                mText.setVisibility(View.VISIBLE);
                mText.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                setOnClickListener(null);
                break;
            case STATE_NOMORE_PULL_ZOOM:
                // Starts collapsed; onMove expands it to mMaxHeight.
                setVisibleHeight(0);
                // Vertical stacks the no-more image above the hint text.
                setOrientation(VERTICAL);
                progressCon.setVisibility(View.GONE);
                mImgNoMore.setVisibility(View.VISIBLE);
                mText.setVisibility(View.VISIBLE);
                mText.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                setOnClickListener(null);
                break;
            default:
                break;
        }
    }

}

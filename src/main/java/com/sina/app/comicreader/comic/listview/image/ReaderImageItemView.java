/*
 * Shows one page of the reader list. onMeasure sizes the view to the section's height at the shown
 * width. loadImage fills a vertical column of ImageViews through Glide, one per split piece for
 * long images, and a centered page number covers the area until an image arrives. Listener hears
 * about failed loads. An optional danmaku layer from intDanmakuView is rebound on each setSection
 * and started, paused or stopped by checkDanmakuShow. Load callbacks compare their section with
 * the current one, so results for a page the view no longer shows are ignored.
 */
package com.sina.app.comicreader.comic.listview.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.danmaku.DanmakuManager;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.sina.app.comicreader.danmaku.source.DanmakuSource;
import com.sina.app.comicreader.glide.ClipTransformation;
import com.sina.app.comicreader.utils.ReaderUtils;

import java.io.File;

import app.image.region.ImageSizeUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 阅读列表中的一页：按列表宽度等比显示图片（长图分片显示），加载时显示页码，图片上方是该页的弹幕。
 */
public class ReaderImageItemView<T extends Section> extends FrameLayout {

    /**
     * 加载失败类型：3 为服务器返回错误（图片丢失），1 为其他失败
     */
    public static final int ERROR_LOAD_FAILED = 1;
    /**
     * Chosen in onLoadFailed when any root cause of the Glide failure is an HttpException.
     */
    public static final int ERROR_IMAGE_LOST = 3;

    public interface Listener {
        void onImageLoadFailed(Section section, int errorType, String errorCode);
    }

    /**
     * Page number label drawn over the images: shown on bind and on failure, hidden when an image
     * is ready.
     */
    public TextView mTextView;
    private LinearLayout mImageGroup;
    private DanmakuView mDanmakuView;
    private DanmakuManager mDanmakuManager;
    private T mSection;
    /**
     * Width from the last setSection, used when the measure spec gives no width.
     */
    private int mShowWidth;
    private Listener mListener;

    public ReaderImageItemView(Context context) {
        super(context);
        mImageGroup = new LinearLayout(context);
        mImageGroup.setOrientation(LinearLayout.VERTICAL);
        addView(mImageGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.GRAY);
        // Added after the image group, so it draws on top of the images.
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 给本页加上弹幕层，弹幕由 source 提供
     */
    public void intDanmakuView(DanmakuSource source) {
        // Only the first call builds the layer, and later sources are ignored. The new manager
        // gets a section only at the next setSection.
        if (mDanmakuView != null) return;
        mDanmakuView = new DanmakuView(getContext());
        addView(mDanmakuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDanmakuManager = new DanmakuManager(getContext(), mDanmakuView, source);
    }

    /**
     * @param width      显示宽度
     * @param listHeight 列表高度，图片尺寸未知时作为页高
     */
    public void setSection(T section, int width, int listHeight) {
        mSection = section;
        mShowWidth = width;
        // Positions count from 0, so position 0 shows 1.
        mTextView.setText(String.valueOf(section.position + 1));
        mTextView.setVisibility(VISIBLE);
        if (mDanmakuManager != null) {
            // The manager is stopped before it gets the new section and its shown height.
            mDanmakuManager.stop();
            mDanmakuManager.updateSection(section, width, getShowHeight(width));
        }
        loadImage(section, width);
        // The height depends on the new section, so the list must measure again.
        requestLayout();
    }

    public T getSection() {
        return mSection;
    }

    private int getShowHeight(int width) {
        return mSection == null ? 0 : mSection.getHeight(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width <= 0) {
            width = mShowWidth;
        }
        // With a section bound, the height spec is ignored and the height follows the image ratio
        // at this width; before any bind the spec's size is used.
        int height = mSection != null ? mSection.getHeight(width) : MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void loadImage(T section, int width) {
        // Glide requests are cleared before the views are dropped, so a late result cannot land in
        // a discarded view.
        for (int i = 0; i < mImageGroup.getChildCount(); i++) {
            clear((ImageView) mImageGroup.getChildAt(i));
        }
        mImageGroup.removeAllViews();
        // The downloaded file is used instead of the remote url whenever localUrl is set.
        Object model = !TextUtils.isEmpty(section.localUrl) ? new File(section.localUrl) : section.url;
        boolean isLong = section.width > 0 && section.height > 0 && ImageSizeUtils.isLongRatio(section.width, section.height);
        // Images with unknown sizes, or not long by ImageSizeUtils, load as a single piece.
        int count = isLong ? ReaderUtils.getSplitCount(section.width, section.height) : 1;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Weights follow piece heights, so pieces share the measured height in proportion:
            // pieces of 3000, 3000 and 1500 px take 40%, 40% and 20%.
            float weight = isLong ? ReaderUtils.getSplitRect(section.width, section.height, i).height() : 1;
            mImageGroup.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight));
            // Views are still added when the Activity is destroyed, so the layout stays the same,
            // but no load starts; Glide refuses loads for a destroyed Activity.
            if (!canLoad()) continue;
            // Each piece gets its own listener. A failure is reported once per failing piece, and
            // any successful piece hides the page number.
            RequestBuilder<Drawable> request = Glide.with(getContext()).load(model).listener(new ImageListener(section));
            if (isLong) {
                request = request.transform(new ClipTransformation(i));
            }
            request.into(imageView);
        }
    }

    private boolean canLoad() {
        Context context = getContext();
        // Contexts that are not Activities always count as loadable.
        return !(context instanceof android.app.Activity) || !((android.app.Activity) context).isDestroyed();
    }

    private void clear(ImageView imageView) {
        if (canLoad()) {
            Glide.with(getContext()).clear(imageView);
        }
    }

    private class ImageListener implements RequestListener<Drawable> {
        private final T section;

        ImageListener(T section) {
            this.section = section;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A result for a section this view no longer shows is ignored.
            if (section != mSection) return false;
            mTextView.setVisibility(VISIBLE);
            if (mListener != null) {
                int type = ERROR_LOAD_FAILED;
                if (e != null) {
                    // Any HttpException among the root causes marks the page as lost; all other
                    // failures stay ERROR_LOAD_FAILED.
                    for (Throwable cause : e.getRootCauses()) {
                        if (cause instanceof HttpException) {
                            type = ERROR_IMAGE_LOST;
                        }
                    }
                }
                mListener.onImageLoadFailed(section, type, e == null ? "" : e.getMessage());
            }
            // Returning false lets Glide go on with its normal failure handling for the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (section == mSection) {
                mTextView.setVisibility(GONE);
            }
            // Returning false lets Glide set the drawable on the ImageView as usual.
            return false;
        }
    }

    /**
     * 本页在父列表坐标中的位置
     */
    public Rect getLocationRect() {
        // Uses layout bounds, so zoom applied to the parent list is not reflected.
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * 本页在父列表中可见的部分（父列表坐标），不可见时高度为 0
     */
    public Rect getVisibleRect() {
        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // The rect is clipped to the parent's area inside its padding. Example: parent height
            // 1000 with no padding and a page from 900 to 2500 give 900 to 1000, height 100.
            rect.top = Math.max(rect.top, parent.getPaddingTop());
            rect.bottom = Math.min(rect.bottom, parent.getHeight() - parent.getPaddingBottom());
        }
        // A page fully above or below the parent ends with bottom above top and is collapsed to
        // height 0, as are detached or hidden pages.
        if (!isAttachedToWindow() || getVisibility() != VISIBLE || rect.bottom < rect.top) {
            rect.bottom = rect.top;
        }
        return rect;
    }

    /**
     * 弹幕开启且本页可见时播放，关闭时清空，否则暂停
     */
    public void checkDanmakuShow() {
        if (mDanmakuManager == null || mSection == null) return;
        // The global switch comes before visibility: when disabled, the layer stops even on a
        // visible page.
        if (!DanmakuSettings.sEnable) {
            mDanmakuManager.stop();
        } else if (getVisibleRect().height() > 0) {
            mDanmakuManager.start();
        } else {
            mDanmakuManager.pause();
        }
    }

    public void stopDanmaku() {
        if (mDanmakuManager != null) {
            mDanmakuManager.stop();
        }
    }

    public void addLocalDanmaku(BubbleDanmaku danmaku) {
        if (mDanmakuManager != null) {
            mDanmakuManager.addLocalDanmaku(danmaku);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A page removed from the window stops its danmaku.
        stopDanmaku();
    }
}

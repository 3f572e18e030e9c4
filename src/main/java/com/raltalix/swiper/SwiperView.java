/*
 * Shows a row of images in a ViewPager, with dots along the bottom that mark the current page.
 * setImagesUrl copies the URLs, installs a fresh adapter, rebuilds one dot per image and restarts
 * autoplay. A page-change listener recolors the dots, and each image tap reports its position to
 * the click listener. Autoplay is a self-reposting task on a main-thread Handler that advances one
 * page per interval, and it is stopped when the view leaves the window.
 */
package com.raltalix.swiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * RN 的图片轮播：ViewPager 显示图片，底部圆点指示当前页，可定时自动翻页，点击回调页码
 */
public class SwiperView extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mPoints;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mImageUrls = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble;
    /**
     * Autoplay interval in milliseconds, as passed to postDelayed; zero or less turns autoplay
     * off.
     */
    private int mAutoPlayTime = 3000;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The conditions are checked on every tick, so turning autoplay off or leaving a
            // single image ends the loop at the next run without stopAutoPlay.
            if (mAutoPlayAble && mImageUrls.size() > 1 && mAutoPlayTime > 0) {
                // Wraps past the last page: with 3 images, page 2 moves to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size());
                mHandler.postDelayed(this, mAutoPlayTime);
            }
        }
    };

    public SwiperView(Context context) {
        super(context);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        addView(mPoints, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Returns the stored copy of the URLs, not the list the caller passed to setImagesUrl.
     */
    public List<String> getmImageUrls() {
        return mImageUrls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setPointsIsVisible(boolean visible) {
        mPoints.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param gravity 圆点在底部的位置，Gravity 值（如 17 居中）
     */
    public void setPoinstPosition(int gravity) {
        LayoutParams params = (LayoutParams) mPoints.getLayoutParams();
        // Only the horizontal part of gravity is kept, and the dots stay at the bottom; 17 &
        // HORIZONTAL_GRAVITY_MASK gives 1, which is CENTER_HORIZONTAL.
        params.gravity = Gravity.BOTTOM | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mPoints.setLayoutParams(params);
    }

    /**
     * Neither autoplay setter reschedules anything; a new value applies from the next tick, or
     * from the next startAutoPlay or setImagesUrl.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    public void setAutoPalyTime(int time) {
        mAutoPlayTime = time;
    }

    public void setImagesUrl(List<String> urls) {
        mImageUrls = new ArrayList<>(urls);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mPoints.removeAllViews();
        // Dots are 6 dp squares: at density 2.0 that is 12 px, with 6 px of margin on each side
        // and 12 px below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mImageUrls.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, size);
            mPoints.addView(point, params);
        }
        // Marks the first dot as current to match the page the new adapter opens on.
        updatePoints(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removes any pending tick first, so repeated calls never leave two tasks posted, which
        // would double the paging speed.
        stopAutoPlay();
        if (mAutoPlayAble && mAutoPlayTime > 0) {
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted task once the view is off screen; attaching it again does not restart
        // autoplay.
        stopAutoPlay();
    }

    private void updatePoints(int position) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            // The current dot is opaque white; the others are white at half alpha.
            mPoints.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets a new ImageView. The view is added to the container and returned as
            // its own key, which isViewFromObject matches by identity and destroyItem removes.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadSimple(container.getContext(), mImageUrls.get(position), 0, imageView);
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

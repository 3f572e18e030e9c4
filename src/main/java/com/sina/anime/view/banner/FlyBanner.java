/*
 * Wraps a ViewPager of centre-cropped images that loops without end. The adapter adds a copy of
 * the last image before the first and a copy of the first image after the last. When scrolling
 * stops on a copy, the pager jumps without animation to the real page. toRealPosition turns pager
 * positions into image indices for both the adapter and the forwarded page callbacks. Auto play
 * posts a self-repeating task on the main thread that moves forward one page per delay;
 * stopAutoPlay and detaching from the window remove it.
 */
package com.sina.anime.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * Endless image banner. The pager holds the images with a copy of the last one before the first
 * and a copy of the first one after the last, so pager position 1 is the first image; settling on
 * a copy jumps to the image it copies. Listeners get the image's index (0-based), getLastPos the
 * pager position. With auto play on, the next image is shown every few seconds.
 */
public class FlyBanner extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also before the first one.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager mViewPager;
    /**
     * The banner's own copy of the URLs; setImagesUrl replaces it, and getImageUrls hands out a
     * further copy.
     */
    private final List<String> mImageUrls = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble;
    /**
     * True unless startAutoPlay has started a timer chain that hasn't been stopped since.
     */
    private boolean mStopped = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Each run moves forward one page and posts itself again; with one image or none it
            // stops posting. Moving onto the trailing copy causes no problem, because the idle
            // handler then jumps back to page 1.
            if (mImageUrls.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping only when the pager is idle keeps the swap invisible. With 3 images,
                // settling on page 0 jumps to page 3 (the real last image), and settling on page 4
                // jumps to page 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && mImageUrls.size() > 1) {
                    int current = mViewPager.getCurrentItem();
                    if (current == 0) {
                        mViewPager.setCurrentItem(mImageUrls.size(), false);
                    } else if (current == mImageUrls.size() + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int toRealPosition(int position) {
        int count = mImageUrls.size();
        // A single image has no copies, so every position maps to index 0; an empty list also
        // gives 0.
        if (count <= 1) {
            return 0;
        }
        // Shifts by one for the leading copy and wraps at both ends: with 3 images, pager 0 gives
        // 2, pager 1 gives 0 and pager 4 gives 0. Adding count keeps the result from going
        // negative, since Java's % keeps the sign of position - 1.
        return ((position - 1) % count + count) % count;
    }

    public void setImagesUrl(List<String> imageUrls) {
        setImagesUrl(imageUrls, 1);
    }

    /**
     * position is a pager position, so 1 is the first image, and it is applied only when there are
     * copies. A new adapter is set on every call so the pager rebuilds all its pages.
     */
    public void setImagesUrl(List<String> imageUrls, int position) {
        mImageUrls.clear();
        mImageUrls.addAll(imageUrls);
        mViewPager.setAdapter(new BannerAdapter());
        if (mImageUrls.size() > 1) {
            mViewPager.setCurrentItem(position, false);
        }
        // Restarts the timer so it counts from the new data.
        if (mAutoPlayAble) {
            startAutoPlay();
        }
    }

    public List<String> getImageUrls() {
        return new ArrayList<>(mImageUrls);
    }

    public int getLastPos() {
        // Returns the pager position, which counts the leading copy, not the image index.
        return mViewPager.getCurrentItem();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void startAutoPlay() {
        // Clearing any pending run first keeps at most one timer chain alive, however often this
        // is called.
        stopAutoPlay();
        // Nothing starts unless auto play is enabled and there is more than one image.
        if (mAutoPlayAble && mImageUrls.size() > 1) {
            mStopped = false;
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    public void stopAutoPlay() {
        mStopped = true;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    public boolean isStopped() {
        return mStopped;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so the handler doesn't keep turning the pages of a detached
        // view.
        stopAutoPlay();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Adds two pages for the copies, but only when there is something to loop.
            return mImageUrls.size() > 1 ? mImageUrls.size() + 2 : mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Copies load the same URL as the image they copy, and clicks on them report that
            // image's index.
            int realPosition = toRealPosition(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadSimple(container.getContext(), mImageUrls.get(realPosition), 0, imageView);
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(realPosition);
                }
            });
            container.addView(imageView);
            // The ImageView itself is the page key, which isViewFromObject checks by identity.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

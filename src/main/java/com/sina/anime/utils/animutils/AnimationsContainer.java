package com.sina.anime.utils.animutils;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 逐帧动画：帧来自一个 drawable 数组资源，按固定帧率循环播放到 ImageView 上
 */
public class AnimationsContainer {

    private final int mFrameArrayRes;
    private final int mFps;

    private AnimationsContainer(int frameArrayRes, int fps) {
        this.mFrameArrayRes = frameArrayRes;
        this.mFps = fps;
    }

    public static AnimationsContainer getInstance(int frameArrayRes, int fps) {
        return new AnimationsContainer(frameArrayRes, fps);
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getFrames(imageView), mFps);
    }

    private int[] getFrames(ImageView imageView) {
        TypedArray array = imageView.getContext().getResources().obtainTypedArray(mFrameArrayRes);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    /**
     * 循环播放的帧序列
     */
    public static class FramesSequenceAnimation {
        private final int[] mFrames;
        private final int mDelayMillis;
        private final WeakReference<ImageView> mImageView;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mIndex = -1;
        private boolean mRunning;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mImageView = new WeakReference<>(imageView);
            mFrames = frames;
            mDelayMillis = fps <= 0 ? 100 : 1000 / fps;
            if (frames.length > 0) {
                imageView.setImageResource(frames[0]);
            }
        }

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mImageView.get();
                if (!mRunning || imageView == null || mFrames.length == 0) {
                    mRunning = false;
                    return;
                }
                mIndex = (mIndex + 1) % mFrames.length;
                imageView.setImageResource(mFrames[mIndex]);
                mHandler.postDelayed(this, mDelayMillis);
            }
        };

        public synchronized void start() {
            if (mRunning) {
                return;
            }
            mRunning = true;
            mHandler.post(mNextFrame);
        }

        public synchronized void stop() {
            mRunning = false;
            mHandler.removeCallbacks(mNextFrame);
        }

        public boolean isRunning() {
            return mRunning;
        }
    }
}

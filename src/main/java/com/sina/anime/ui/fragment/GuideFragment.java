/*
 * Shows one page of a first-run guide: a background image and a foreground image picked by the
 * page index passed to newInstance, plus an optional Lottie animation. newInstance stores the
 * index under "postion", and configViews copies it into postion. onResume and playAnimal then use
 * it to index mBackgrounds and mImages, so the index must fall inside those arrays. Animation
 * setup, playback and clearing run only when mGuideJsons has entries; onResume starts playback for
 * page 0 and setUserVisibleHint starts it for the other pages. On the last page, a tap on any of
 * the three bound views finishes the hosting GuideActivity.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.ui.activity.GuideActivity;

public class GuideFragment extends BaseAndroidFragment {
    /**
     * Page index, 0 until configViews reads the argument; it indexes the resource arrays below.
     */
    private int postion = 0;
    @BindView(R.id.guide_image)
    LottieAnimationView mGuideImage;
    @BindView(R.id.imgBg)
    ImageView mBackgroundView;
    @BindView(R.id.img)
    ImageView mImageView;
    Unbinder unbinder;

    /**
     * Parallel arrays indexed by postion; mGuidesImages and mGuideJsons are read only when
     * mGuideJsons is non-empty.
     */
    private static final String[] mGuidesImages = new String[]{};
    private static final String[] mGuideJsons = new String[]{};
    private static final int[] mBackgrounds = new int[]{R.mipmap.bg_guide_1};
    private static final int[] mImages = new int[]{R.mipmap.img_guide_1};

    public static GuideFragment newInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("postion", position);
        guideFragment.setArguments(mBundle);
        return guideFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_guide;
    }


    @OnClick({R.id.guide_image, R.id.img, R.id.imgBg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guide_image:
            case R.id.img:
            case R.id.imgBg:
                // Only the last page closes the guide: with one entry in mBackgrounds, length - 1
                // is 0, so a tap on page 0 finishes the activity and taps on earlier pages do
                // nothing.
                if (postion == mBackgrounds.length - 1) {
                    FragmentActivity mActivity = getActivity();
                    // Skips finishing when detached or hosted by another activity, since
                    // finishActivity is called only through a GuideActivity cast.
                    if (mActivity == null || !(mActivity instanceof GuideActivity)) {
                        break;
                    }
                    ((GuideActivity) mActivity).finishActivity();
                }
                break;
        }
    }


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void configViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one written in newInstance.
            postion = bundle.getInt("postion");
        }
        if (mGuideJsons.length > 0) {
            mGuideImage.useHardwareAcceleration(true);
            mGuideImage.setImageAssetsFolder(mGuidesImages[postion]);
            mGuideImage.setAnimation(mGuideJsons[postion]);
            mGuideImage.setRepeatCount(10000);
            mGuideImage.clearAnimation();
        }

    }


    @Override
    public boolean isFragmentVisible() {
        return super.isFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGuideJsons.length > 0) {
            if (mGuideImage != null) {
                mGuideImage.clearAnimation();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBackgroundView != null) {
            mBackgroundView.setImageResource(mBackgrounds[postion]);
        }
        if (mImageView != null) {
            mImageView.setImageResource(mImages[postion]);
        }
        if (mGuideJsons.length > 0) {
            // Page 0 starts playing here because it can be visible as soon as it first resumes;
            // other pages start through setUserVisibleHint.
            if (mGuideImage != null && postion == 0) {
                playAnimal();
            }
        }
    }

    private void playAnimal() {
        if (mGuideImage == null) {
            return;
        }
        mBackgroundView.setImageResource(mBackgrounds[postion]);
        mImageView.setImageResource(mImages[postion]);
        mGuideImage.playAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mGuideJsons.length > 0) {
            if (isVisibleToUser) {
                playAnimal();
            } else {
                if (mGuideImage != null) {
                    mGuideImage.clearAnimation();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}

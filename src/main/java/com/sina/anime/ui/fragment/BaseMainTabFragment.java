/*
 * Base for lazily built tab pages. onCreateView returns only an empty FrameLayout and keeps the
 * container. The real layout is inflated into that frame on first load. This happens at once if
 * the page is already visible for the first time, otherwise when the base class triggers
 * onFirstLoadFragment. After inflating, views are bound, then initConfigs, onAfterBindView and
 * configViews run in that order. Subclasses must supply getPageName.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.sina.anime.base.BaseAndroidFragment;

public abstract class BaseMainTabFragment extends BaseAndroidFragment {

    ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(getContext());
        mContainer = container;
        if (isFragmentVisible() && isFirstVisible) {
            onFirstLoadFragment();
        }
        return mRootView;
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        // The container supplies layout params, and attachToRoot is false because the content is
        // added to the frame, not to the container.
        View content = getLayoutInflater().inflate(getLayoutId(), mContainer, false);
        ((ViewGroup) mRootView).addView(content);
        // Binding targets the inflated content, so bound fields are null until the first load has
        // run.
        mUnbinder = ButterKnife.bind(this, content);

        initConfigs();
        onAfterBindView();
        configViews();
    }

    @Override
    public abstract String getPageName();

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }
}

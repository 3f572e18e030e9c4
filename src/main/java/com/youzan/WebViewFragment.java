/*
 * Abstract fragment that inflates a layout chosen by the subclass and takes from it the
 * YouzanBrowser with a subclass-chosen id. It forwards pause, resume and destroy to that browser.
 * getBrowser returns the browser only between onCreateView and onDestroyView. The browser object
 * itself lives until onDestroy, or until a recreated view replaces it.
 */
package com.youzan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.youzan.androidsdkx5.YouzanBrowser;

public abstract class WebViewFragment extends Fragment {

    private YouzanBrowser browser;

    /**
     * True from onCreateView until onDestroyView.
     */
    private boolean viewCreated;

    public YouzanBrowser getBrowser() {
        return viewCreated ? browser : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Destroys the browser left over from an earlier view before a new one replaces it.
        if (null != browser) {
            browser.destroy();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        browser = view.findViewById(getBrowserId());
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroy() {
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        browser.onPause();
    }

    @Override
    public void onResume() {
        // The browser resumes before the fragment's own resume, while onPause pauses it after.
        browser.onResume();
        super.onResume();
    }

    @LayoutRes
    protected abstract int getLayoutId();
    @IdRes
    protected abstract int getBrowserId();
}

/*
 * Hosts a single HotActivityFragment under a collapsing title bar and relays the fast-back button
 * to it. The fragment is added under the tag "tag". Every FastBackHost method looks it up by that
 * tag and forwards only when it implements FastBackHost, so the activity's fast-back answers are
 * the fragment's. updateFastBack shows or hides the button from the fragment's canFastBack, and
 * the button starts hidden.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.ui.fragment.HotActivityFragment;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.ScreenUtils;
import com.weibo.comic.R;

/**
 * 热门 activity
 */

public class HotActivity extends BaseAndroidActivity implements FastBackHost {

    @BindView(R.id.t6)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.fd)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.bq)
    AppBarLayout mAppbar;
    @BindView(R.id.tz)
    RelativeLayout mTitleGroupView;
    @BindView(R.id.d4)
    View mBtnFastBack;
    @BindView(R.id.a6l)
    TextView toolbarTitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im;
    }

    @Override
    public String getPageName() {
        return "热门";
    }

    @Override
    protected void configViews() {
        initFastBackButton();
        initFragment();
        initTitleBar();
        // Starts hidden; the button appears only after updateFastBack finds the fragment able to
        // go back.
        setFastBackVisible(false);
    }

    private void initFastBackButton() {
        // Rapid repeat taps are filtered by ClickUtils, and a tap passes isClick true on to the
        // fragment.
        mBtnFastBack.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick()) {
                dispatchFastBack(true);
            }
        });
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag must match the lookup in getCurrentFragment, otherwise every fast-back call
        // finds nothing; commit runs asynchronously, so until it executes the lookup also returns
        // null.
        transaction.replace(R.id.le, HotActivityFragment.newInstance(), "tag");
        transaction.commit();
    }

    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = mTitleGroupView.getLayoutParams();
            if (params != null) {
                // On API 19 and above, pads the coordinator by the g2 dimension minus the title
                // group's layout height; for example, 72 px minus a 48 px title gives 24 px of top
                // padding.
                int height = params.height;
                setTopPadding(getResources().getDimensionPixelOffset(R.dimen.g2) - height);
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation exists from API 21; 1 dp is converted to pixels for the current screen.
            mTitleGroupView.setElevation(ScreenUtils.dpToPx(this, 1.0F));
        }
    }

    private void setTopPadding(int toolbarHeight) {
        mCoordinatorLayout.setPadding(0, toolbarHeight, 0, 0);
    }

    public boolean isSlideEnabled() {
        return false;
    }

    /**
     * Returns false when the fragment is missing or does not implement FastBackHost.
     */
    @Override
    public boolean canFastBack() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackHost) {
            return ((FastBackHost) fragment).canFastBack();
        } else {
            return false;
        }
    }

    @Override
    public void dispatchFastBack(boolean isClick) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackHost) {
            ((FastBackHost) fragment).dispatchFastBack(isClick);
        }
    }

    @Override
    public void updateFastBack() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackHost && ((FastBackHost) fragment).canFastBack()) {
            setFastBackVisible(true);
        } else {
            setFastBackVisible(false);
        }
    }

    public void setFastBackVisible(boolean visible) {
        if (visible) {
            FabBtnUtils.showFastBtn(mBtnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(mBtnFastBack);
        }
    }

    /**
     * The close control is debounced the same way as the fast-back button and finishes the
     * activity.
     */
    @OnClick(R.id.mi)
    public void onViewClicked() {
        if (!ClickUtils.isFastDoubleClick()) {
            finish();
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("tag");
    }

}

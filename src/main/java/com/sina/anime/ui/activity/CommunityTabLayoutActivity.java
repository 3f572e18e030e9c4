/*
 * Shows a tab strip over a view pager whose title, tab labels and pages depend on the integer
 * "show_type" intent extra: 2 for downloads, 3 for browsed comics and 4 for prepaid and order
 * records. configViews reads the extra, sets the toolbar title and builds a pager adapter whose
 * getItem branches on showType and page position. It then links the tab strip to the pager. A
 * missing extra (-1) or any other unlisted type shows a toast and finishes before any adapter is
 * built.
 */
package com.sina.anime.ui.activity;

import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.fragment.BrowsingComicFragment;
import com.sina.anime.ui.fragment.DownLoadFragment;
import com.sina.anime.ui.fragment.OrderRecordFragment;
import com.sina.anime.ui.fragment.PrepaidFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

public class CommunityTabLayoutActivity extends BaseAndroidActivity {

    /**
     * 代表整个活动的类型，2：下载记录，3：浏览记录的漫画，4：充值记录
     */
    private int showType;

    @BindView(R.id.amz)
    ViewPager mViewPager;
    @BindView(R.id.aa2)
    XTabLayout mTabLayout;

    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Picked in configViews and also passed to DownLoadFragment, so it must be set before the
     * adapter creates pages.
     */
    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.bd;
    }

    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void configViews() {
        if (getIntent() == null) {
            showErrorAndFinish();
        }
        String[] tabArray = null;
        showType = getIntent().getIntExtra("show_type", -1);
        // View.setElevation exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(0);
        }
        switch (showType) {
            case 2://下载记录
                title = getString(R.string.e9);
                // Types 2 and 3 share the same tab label array, while type 4 uses its own.
                tabArray = getResources().getStringArray(R.array.aa);
                break;
            case 3://浏览过的漫画列表
                title = getString(R.string.jq);
                tabArray = getResources().getStringArray(R.array.aa);
                break;
            case 4: //充值记录
                title = getString(R.string.m7);
                tabArray = getResources().getStringArray(R.array.g);
                break;
            default:
                showErrorAndFinish();
                // The return keeps the adapter and tab setup from running for an unknown type.
                return;
        }
        setBaseToolBar(title);
        if (tabArray == null) {
            showErrorAndFinish();
        }
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(),
                tabArray) {
            @Override
            public Fragment getItem(int position) {
                BaseAndroidFragment fragment = null;
                if (position == 0) {
                    if (2 == showType) {
                        fragment = DownLoadFragment.newInstance(DownLoadControlAdapter.FROM_MINE, title);
                    } else if (3 == showType) {
                        fragment = BrowsingComicFragment.newInstance();
                    } else if(4 == showType){
                        fragment = PrepaidFragment.newInstance();
                    }
                    else {
                        showErrorAndFinish();
                    }
                } else {
                    if (2 == showType) {
                        fragment = DownLoadFragment.newInstance(DownLoadControlAdapter.FROM_MINE, title);
                    } else if(4 == showType){
                        fragment = OrderRecordFragment.newInstance();
                    }
                     else {
                        showErrorAndFinish();
                    }
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the tab strip can read its labels from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void showErrorAndFinish() {
        ToastUtils.show(getString(R.string.f6));
        finish();
    }

    public String getTitleText() {
        return "";
    }
}

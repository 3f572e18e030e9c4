/*
 * Shows followed works and followed authors as two pager tabs under a tab strip, with no title bar
 * of its own. The focus_type extra picks the first tab shown: 1, or a missing extra, opens works
 * at position 0, and any other value opens authors at position 1. The adapter creates each
 * fragment on first request and caches it in a field, so later calls return the same instance.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.fragment.FocusAuthorFragment;
import com.sina.anime.ui.fragment.FocusWorksFragment;
import com.weibo.comic.R;

public class MyFocusActivity extends BaseAndroidActivity {

    @BindView(R.id.z8)
    ViewPager viewPager;

    public BaseFragmentPagerAdapter pagerAdapter;

    @BindView(R.id.t2)
    SmartTabLayout smartTabLayout;

    private String[] titles;

    private FocusWorksFragment worksFragment;
    private FocusAuthorFragment authorFragment;

    @BindView(R.id.xr)
    TextView mTvHeaderTitle;

    @BindView(R.id.t6)
    ConstraintLayout mTabGroup;

    /**
     * Default used when the activity is started without the extra, e.g. through start(Context).
     */
    private int focusType = 1;//1-漫画；2-作者

    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MyFocusActivity.class);
        mContext.startActivity(intent);
    }


    public static void start(Context mContext, int focusType) {
        Intent intent = new Intent(mContext, MyFocusActivity.class);
        intent.putExtra("focus_type", focusType);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            // Example: start(context, 2) stores 2 here, which opens the authors tab below.
            focusType = getIntent().getIntExtra("focus_type", 1);
        }

        initToolbar(getString(R.string.gq));

        mToolbar.setShadow(false);
        // The elevation call runs only on API 21 and above, where View elevation exists;
        // setShadow(false) applies on every level.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(0);
        }

        titles = getResources().getStringArray(R.array.d);
        pagerAdapter = new BaseFragmentPagerAdapter(viewPager, getSupportFragmentManager(), titles) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    if (null == worksFragment) {
                        worksFragment = FocusWorksFragment.newInstance();
                    }
                    return worksFragment;
                } else {
                    if (null == authorFragment) {
                        authorFragment = FocusAuthorFragment.newInstance();
                    }
                    return authorFragment;
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        smartTabLayout.setViewPager(viewPager);
        // One offscreen page on each side means both tabs stay alive once opened.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(focusType == 1 ? 0 : 1);
    }
}

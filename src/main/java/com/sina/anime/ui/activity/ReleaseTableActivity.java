/*
 * Shows the release schedule as tabs. It first loads a day list (pub day "0", page 0) and builds
 * one ReleaseTableFragment per entry of the returned tab list. Until that callback arrives it
 * shows the loading layout, and it shows an empty or failed layout when there are no tabs or the
 * request fails. It also keeps a map of first-page results keyed by tab index string, which the
 * fragments fill and read so that a recreated tab can skip its first request.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.ui.fragment.ReleaseTableFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.ComicRequest;

public class ReleaseTableActivity extends BaseAndroidActivity implements ReleaseTableFragment.ReleaseTableListener {

    @BindView(R.id.aa2)
    XTabLayout tabLayout;

    @BindView(R.id.amz)
    ViewPager viewPager;

    private String[] tabArray;//tab标签

    private BaseFragmentPagerAdapter pagerAdapter;//page适配器

    /**
     * Written only through cacheDayPubList and read through getCachedDayPubList; it lives as long
     * as the activity.
     */
    private Map<String, DayPubListBean> dayPubCache = new HashMap<>();

    /**
     * The Intent carries no extras, since tabs come from the network.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ReleaseTableActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bn;
    }

    @Override
    public String getPageName() {
        return "放送表";
    }

    @Override
    protected void configViews() {
        setBaseToolBar("放送表");
        loadTabs();
    }

    /**
     * getItem indexes bean.mTabList by page, so that list must hold at least as many entries as
     * tabArray.
     */
    private void setupPager(final DayPubListBean bean) {
        pagerAdapter = new BaseFragmentPagerAdapter(viewPager, getSupportFragmentManager(), tabArray) {
            @Override
            public Fragment getItem(int i) {
                return ReleaseTableFragment.newInstance(bean.mTabList.get(i));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void loadTabs() {
        loadinglayout();
        new ComicRequest(this).getDayPubList("0", 0, new ParserSubscriber<DayPubListBean>(this) {
            @Override
            protected void onSuccess(DayPubListBean o, CodeMsgBean codeMsgBean) {
                tabArray = o.getTabArray();
                // With no tabs the pager is never built and only the empty layout shows.
                if (tabArray.length > 0) {
                    setupPager(o);
                    dismissEmpty();
                } else {
                    emptyLayout();
                }
            }

            @Override
            protected void onError(ApiException apiException) {
                failedLayout(apiException.getMessage());
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry repeats the tab request from the start.
        super.onRetry();
        loadTabs();
    }

    public void cacheDayPubList(String name, DayPubListBean bean) {
        if (dayPubCache != null) {
            // A later put under the same name replaces the earlier bean; fragments call this after
            // each page-1 load.
            dayPubCache.put(name, bean);
        }
    }

    public DayPubListBean getCachedDayPubList(String name) {
        // Returns null when the map is empty or has no entry for that name.
        if (dayPubCache != null && dayPubCache.size() > 0) {
            return dayPubCache.get(name);
        }
        return null;
    }
}

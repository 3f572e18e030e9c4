/*
 * Applies SmartRefreshLayout settings and chooses the refresh header for the home list and the
 * sub-update list. setHomeRefreshConfig2 asks RefreshImgManager for a style. It then installs
 * either the cat header or a TwoLevelRefreshHeader built with the small image URL, adding the
 * caller's large view only in the combined style. The other two methods always use the cat header,
 * and setSubUpdateRefreshConfig also enables load-more with a footer.
 */
package com.sina.anime.control.refresh;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.anime.view.refresh.CatRefreshHeader;
import com.sina.anime.view.refresh.CommonRefreshFooter;
import com.sina.anime.view.refresh.TwoLevelRefreshHeader;

public class SmartRefreshLayoutManager {

    /**
     * These values match the ints returned by RefreshImgManager.getRefreshStyle, and
     * setHomeRefreshConfig2 compares that result against them.
     */
    public static final int MODE_SMALL = 0;
    public static final int MODE_SMALL_BIG = 1;
    public static final int MODE_CAT = 2;


    /**
     * Sets the same values as the cat branch of setHomeRefreshConfig2, without consulting which
     * images are cached.
     */
    public static void setHomeRefreshConfig(Context context, RefreshLayout refreshLayout) {
        refreshLayout.f(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.e(true);
        refreshLayout.setHeaderMaxDragRate(1.875f);
        refreshLayout.a(5);
        refreshLayout.setHeaderTriggerRate(1);
        refreshLayout.setRefreshHeader(new CatRefreshHeader(context));
    }

    public static void setHomeRefreshConfig2(Context context, RefreshLayout refreshLayout, View largeView, TwoLevelRefreshHeader.OnTwoLevelTriggerListener listener) {
        // A null context or layout leaves the layout unconfigured instead of throwing.
        if(context == null || refreshLayout == null) return;
        // The style depends on which images are already cached. Calling this before the downloads
        // finish yields the cat header, and a later call can pick an image header.
        int style = RefreshImgManager.getInstance().getRefreshStyle();
        if (style == MODE_CAT) {
            refreshLayout.f(true);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.e(true);
            refreshLayout.setHeaderMaxDragRate(1.875f);
            refreshLayout.a(5);
            refreshLayout.setHeaderTriggerRate(1);
            refreshLayout.setRefreshHeader(new CatRefreshHeader(context));
        } else if (style == MODE_SMALL) {
            TwoLevelRefreshHeader header = new TwoLevelRefreshHeader(context);
            // Only the small image is cached in this style, so the header gets no second-level
            // view.
            header.setTwoLevelView(null);
            header.setSmallImgUrl(RefreshImgManager.getInstance().getSmallImgUrl());
            header.setOnTwoLevelTriggerListener(listener);

            refreshLayout.f(true);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.k(true);
            refreshLayout.i(true);
            refreshLayout.e(true);
            // The image styles cap the drag rate at 1 and trigger at 0.42666668, unlike the cat
            // header's 1.875 maximum and trigger of 1.
            refreshLayout.setHeaderMaxDragRate(1f);
            refreshLayout.a(5);
            refreshLayout.setHeaderTriggerRate(0.42666668f);
            refreshLayout.setRefreshHeader(header);
        } else if (style == MODE_SMALL_BIG) {
            TwoLevelRefreshHeader header = new TwoLevelRefreshHeader(context);
            // Both images are cached, so the caller's large view becomes the second-level content.
            header.setTwoLevelView(largeView);
            header.setSmallImgUrl(RefreshImgManager.getInstance().getSmallImgUrl());
            header.setOnTwoLevelTriggerListener(listener);

            refreshLayout.f(true);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.k(true);
            refreshLayout.i(true);
            refreshLayout.e(true);
            refreshLayout.setHeaderMaxDragRate(1f);
            refreshLayout.a(5);
            refreshLayout.setHeaderTriggerRate(0.42666668f);
            refreshLayout.setRefreshHeader(header);
        }
    }

    public static void setSubUpdateRefreshConfig(Context context, RefreshLayout refreshLayout) {
        refreshLayout.f(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.e(true);
        refreshLayout.setHeaderMaxDragRate(1.875f);
        refreshLayout.a(5);
        refreshLayout.setHeaderTriggerRate(1);
        refreshLayout.setRefreshHeader(new CatRefreshHeader(context));
        // A footer is set here because load-more is enabled, unlike in the home configurations.
        refreshLayout.setRefreshFooter(new CommonRefreshFooter(context));
    }
}

/*
 * Applies feed-ad callbacks to a chapter-end reader footer: it shows the first prepared ad in the
 * footer, marks the footer as exposed, destroys the ad on close, and uploads click statistics
 * built from the chapter-end recommend data. Calling release() sets the released flag and clears
 * the footer reference. After that, every callback except onAdClicked returns at once, and
 * onAdClicked does nothing without a footer. The footer reference is therefore not used once
 * release() has run.
 */
package com.sina.anime.widget.reader.cpm;

import android.view.View;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.widget.reader.footer.ListReaderAdFooter;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.tortetor.ad.bean.AdFeedData;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.AdFeedListener;
import com.tortetor.common.bean.statistic.PointLogBuilder;

import java.util.List;

public class ReaderAdFeedListener implements AdFeedListener {

    /**
     * Footer that every callback updates; release() sets it to null, so callbacks that touch it
     * must check released or null first.
     */
    ListReaderAdFooter footer;
    /**
     * Once true it stays true; no method sets it back.
     */
    private boolean released = false;

    public ReaderAdFeedListener(ListReaderAdFooter footer) {
        this.footer = footer;
    }

    public void notifyDataSetChanged() {
        if (released) {
            return;
        }
    }

    @Override
    public void onViewPrepared(List<AdFeedData> dataList) {
        if (released) {
            return;
        }
        try {
            // Only the first element is bound, so a list of 3 ads shows just index 0; a null or
            // empty list leaves the footer's ad view as it was.
            if (dataList != null && !dataList.isEmpty()) {
                footer.mAdFeedView.setVisibility(View.VISIBLE);
                footer.mAdFeedView.bindFeedAd(dataList.get(0));
                // Both calls are needed so the footer measures and lays out again with the newly
                // bound, visible ad view.
                footer.forceLayout();
                footer.requestLayout();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAdExpose(AdFeedData adFeedData) {
        // 广告曝光监测
        if (released) {
            return;
        }
        if (null != footer) {
            // Only the footer's exposed flag is set here; nothing is uploaded from this callback.
            footer.feedViewExposed = true;
        }
    }

    @Override
    public void onAdError(AdFeedData adFeedData, AdErrorInfo adError) {
        // 广告加载失败回调
        if (released) {
            return;
        }
    }

    @Override
    public void onAdClicked(AdFeedData adFeedData) {
        // 广告点击统计
        BaseRecommendItemBean recommendItemBean = ListReaderFooterData.getChapterEndRecommendData();
        if (null != recommendItemBean && null != footer) {
            PushBean pushBean = recommendItemBean.getPushBean(0);
            // Uploads a point log with location "2" plus the push bean's click type, object id,
            // sid and url, keyed in the same order as setKeys.
            new PointLogBuilder("02031001")
                    .setKeys("location", "click_type", "id", "extraId", "url")
                    .setValues("2", pushBean.clickType, pushBean.objId, pushBean.sid, pushBean.url)
                    .upload();
            // Also records an A/B-test click for the chapter-end ad group, chosen from the
            // footer's comic id and the recommend item's user type.
            ABTestUtils.abTestPointLogClick(ABTestUtils.getReaderChapterEndAd(footer.comicId, recommendItemBean.user_type));
        }
    }

    @Override
    public void onAdClose(AdFeedData adFeedData) {
        // 广告关闭，销毁广告
        if (released) {
            return;
        }
        if (null != footer) {
            // Closing the ad destroys it in the footer, which is the only teardown this listener
            // triggers.
            footer.destroyAd();
        }
    }

    public void release() {
        released = true;
        footer = null;
    }
}

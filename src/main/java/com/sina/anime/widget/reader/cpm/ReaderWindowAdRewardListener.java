/*
 * Handles reward-ad callbacks for the reader's window ad view, following the same flow as the
 * footer listener. setData copies only the cpm id and counters. The comic and chapter ids are read
 * from the current ReaderActivity when the ad closes, so the close statistic is skipped if no
 * reader activity is open. A verified reward increments the shared CpmBean and hides the view at
 * the limit. release() turns the close, error and reward callbacks into no-ops.
 */
package com.sina.anime.widget.reader.cpm;

import android.view.View;

import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.cpm.ComicCpmRewardListener;
import com.sina.anime.control.reader.ReaderRewardCpmManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.widget.reader.ReaderWindowAdView;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.toast.ToastUtils;

public class ReaderWindowAdRewardListener extends ComicCpmRewardListener {

    ReaderWindowAdView adView;
    private boolean released;
    /**
     * num is receive_count plus one and all_num is receive_limit, both captured in setData; e.g.
     * count 0 and limit 3 log num 1 of 3.
     */
    int num, all_num;

    public ReaderWindowAdRewardListener(ReaderWindowAdView adView) {
        super("", "");
        this.adView = adView;
    }

    @Override
    public void onAdClose(Object o) {
        if (released) {
            return;
        }
        // The ids come from the activity at close time, so they describe the chapter open when the
        // ad ends, not the one open when it was requested.
        ReaderActivity activity = AppManager.getAppManager().getReaderActivity();
        if (activity != null) {
            new PointLogBuilder("")
                    .setKeys("origin", "num", "all_num", "", "comic_id", "chapter_id")
                    .setValues("2", num, all_num, cpm_id, activity.getComicId(), activity.getCurChapterId())
                    .upload();
        }
    }

    @Override
    public void onAdError(Object o, AdErrorInfo adError) {
        if (released) {
            return;
        }
        if (adError != null) {
            adError.showErrorToast();
            // Only reward-callback errors exhaust the entry; other errors just show their toast
            // and leave the counters and view as they are.
            if (adError.isRewardCallbackError()) {
                CpmBean bean = ReaderRewardCpmManager.getInstance().getCpm(cpm_id);
                if (bean != null) {
                    // Setting the count equal to the limit makes every later limit check see the
                    // entry as used up, the same state a final verified reward reaches.
                    bean.receive_count = bean.receive_limit;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onAdRewardVerify(Object o) {
        if (released) {
            return;
        }
        // The increment goes to the manager's shared bean, so any other holder of that entry sees
        // the new count; e.g. count 2 with limit 3 reaches 3 and hides the view.
        CpmBean bean = ReaderRewardCpmManager.getInstance().getCpm(cpm_id);
        if (bean != null) {
            ToastUtils.showToast(bean.getToast());
            bean.receive_count++;
            if (bean.receive_count >= bean.receive_limit) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAdShow() {
        new PointLogBuilder("")
                .setKeys("")
                .setValues(cpm_id)
                .upload();
    }

    @Override
    public void onAdVideoCached() {

    }

    /**
     * Dropping the view reference lets the view be collected while the ad SDK may still hold this
     * listener.
     */
    public void release() {
        released = true;
        adView = null;
    }

    /**
     * bean.cpmBean must be non-null; call this before each ad load so num reflects the attempt
     * about to be watched.
     */
    public void setData(BaseRecommendItemBean bean) {
        CpmBean cpm = bean.cpmBean;
        cpm_id = cpm.cpm_id;
        num = cpm.receive_count + 1;
        all_num = cpm.receive_limit;
    }
}

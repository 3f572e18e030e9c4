/*
 * Requests the home-mask ad config, downloads the ad image with Glide and queues an AdsImageDialog
 * at most once per calendar day. The day of the last show is stored in SpUtils under ADS_TIME,
 * taken from the server's current_time. needShow is checked both before the download and after it.
 * Between the two checks the async download may overlap a cancel or another show. The dialog is
 * queued only while NativeMainActivity is the current activity, and child mode suppresses
 * requests.
 */
package com.sina.anime.control.main;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.config.AdvListBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.db.AdvItemBean;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.AdsImageDialog;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.image.EmptyTarget;

import app.api.ConfigRequest;

import callback.ParserSubscriber;

import java.io.File;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MainAdsHelper {

    public static final String ADS_TIME = "ads_time";

    /**
     * Once set, needShow returns false, so any pending download never shows a dialog.
     */
    private boolean mAdsCanceled;
    private AdsImageDialog adsImageDialog;

    public void cancel() {
        cancel(true);
    }

    /**
     * cancel(false) blocks future shows but leaves a dialog that is already visible on screen.
     */
    public void cancel(boolean cancelAdsDialog) {
        mAdsCanceled = true;
        if (cancelAdsDialog) {
            if (null != adsImageDialog && adsImageDialog.isShowing()) {
                adsImageDialog.dismiss();
                adsImageDialog = null;
            }
        }
    }

    private boolean needShow(long current_time) {
        if (mAdsCanceled)
            return false;
        String date = DateTimeUtils.formatCompactDate(current_time);
        long adsTime = SpUtils.getInstance().getLong(ADS_TIME);

        String adsHadShowDate = DateTimeUtils.formatCompactDate(adsTime);
        // For example, a server time of today and a stored ADS_TIME from earlier today format to
        // the same date, so the ad is skipped.
        if (TextUtils.equals(adsHadShowDate, date)) {
            //日期相同，说明已经显示过，一天只显示一次
            return false;
        }

        return true;
    }

    public void requestAds(BaseActivity activity) {
        if (ChildModeManager.getInstance().isChildModeOn()) {
            return;
        }
        ConfigRequest configRequest = new ConfigRequest(activity);
        configRequest.getAdvList(new ParserSubscriber<AdvListBean>(activity) {

            @Override
            protected void onError(ApiException e) {

            }

            @Override
            protected void onSuccess(final AdvListBean data, CodeMsgBean status) {

                //判断如果是开启了亲子模式，不显示广告
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    return;
                }
                if (null != data && null != data.mAdvItemBean && needShow(data.mAdvItemBean.current_time)) {

                    // Users in the B group of the A/B test get image_json as the image source, and
                    // all others get image_url.
                    String url=ABTestUtils.isB(ABTestUtils.getMainMaskAdName(data.mAdvItemBean.user_type))?data.mAdvItemBean.image_json:data.mAdvItemBean.image_url;
                    Glide.with(WeiBoAnimeApplication.gContext).downloadOnly().load(url).into(new EmptyTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            showAds(resource.getAbsolutePath(), data);
                        }
                    });
                }
            }
        }, "recommend_home_mask", 1);
    }

    private void showAds(String path, AdvListBean advListBean) {
        // Checked again because the download finished asynchronously and cancel or another show
        // may have happened meanwhile.
        if (needShow(advListBean.mAdvItemBean.current_time)) {
            if (!(AppManager.getAppManager().currentActivity() instanceof NativeMainActivity)) {
                return;
            }
            final AdvItemBean adv = advListBean.mAdvItemBean;
            adsImageDialog = AdsImageDialog.newInstance(
                    path,
                    PushBean.parseCommon(
                            adv.click_type,
                            adv.title,
                            adv.object_id,
                            adv.link_url,
                            null,
                            null,
                            adv.click_param,
                            8
                    )
                    , 1,
                    advListBean.mAdvItemBean.user_type
            );
            //加入队列，调起dialog
            DialogQueueBundle bundle = new DialogQueueBundle(adsImageDialog)
                    .setIncludeActivity(NativeMainActivity.class.getSimpleName());
            DialogQueue.getInstance().add(bundle).show();
            // Saved only after the dialog is queued, so later calls on the same day return false
            // from needShow.
            SpUtils.getInstance().putLong(ADS_TIME, advListBean.mAdvItemBean.current_time);
        }
    }


}

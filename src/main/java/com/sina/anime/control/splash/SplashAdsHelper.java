/*
 * Decides which splash ad, if any, the splash screen shows, and reports that choice through
 * SplashAdsListener.onFinish. startRequest arms a timeout on the shared Handler and then runs
 * loadImage. loadImage first tries the first stored GuideImageBean, which is either a cached image
 * file or a provider splash ad from AdManager. When online, it then requests the remote config and
 * may download a newer image with Glide. Every path ends in finish(boolean), which reports once
 * and then clears the handler, the listener and the ad state, while cacheImages refreshes the
 * stored images for the next launch.
 */
package com.sina.anime.control.splash;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import data.orm.DbHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.config.ConfigBean;
import com.sina.anime.control.ChildModeHelper;
import com.sina.anime.db.GuideImageBean;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.utils.ImeiUtils;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.utils.AppUtils;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.SplashAdListener;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import app.image.EmptyTarget;
import app.api.ConfigRequest;

import callback.ParserSubscriber;

import java.io.File;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SplashAdsHelper {
    public static int ADS_DURATION_TIME = 3000;
    /**
     * Used by startRequest as the delay in ms before onLoadTimeout ends the splash; with 3000, the
     * splash ends 3 s after startRequest if no other path has finished it.
     */
    public static int ADS_LOAD_WAIT_TIME = 3000; // 等待加载时间

    private SplashActivity mActivity;

    private GuideImageBean mAdsBean;
    private File mAdsFile;
    /**
     * Set by the first finish(boolean) that passes its guard, so onFinish is sent at most once;
     * the offline branch and the config result also check it before acting.
     */
    private boolean finished = false;
    /**
     * True once a provider splash ad is requested; from then on the offline delay and the config
     * result leave ending the splash to the ad callbacks.
     */
    private boolean loadingGroMore = false;
    /**
     * Carries both the load timeout and the 500 ms offline delay; finish clears its callbacks and
     * sets it to null, so nothing may post to it after finish.
     */
    private Handler mHandler;
    private SplashAdsListener mSplashAdsListener;
    private ConfigRequest configService;

    public SplashAdsHelper(SplashActivity activity, Handler handler, ConfigRequest configService,
                           SplashAdsListener splashAdsListener) {
        mActivity = activity;
        mHandler = handler;
        this.configService = configService;
        mSplashAdsListener = splashAdsListener;
    }

    /**
     * Target of the 500 ms offline delay posted in loadImage; it reports whatever local bean and
     * file were picked by then.
     */
    private void finishAfterDelay() {
        finish();
    }

    /**
     * An empty list wipes the stored beans. Otherwise the downloads run in the background, and the
     * first bean to succeed clears the old rows and unused files and stores the index. For
     * example, with three beans where only the second downloads, the table is cleared when the
     * second succeeds and only that bean is saved; if none succeed, the old set stays.
     */
    public static void cacheImages(ConfigBean data) {
        if (data.mGuidImages.isEmpty()) {
            DbHelper.deleteAll(GuideImageBean.class);
        } else {
            SplashAdsImageCache.download(WeiBoAnimeApplication.gContext, data.mGuidImages, (bean, isFirst) -> {
                if (isFirst) {
                    DbHelper.deleteAll(GuideImageBean.class);
                    SplashAdsImageCache.deleteOldImageFile(WeiBoAnimeApplication.gContext, data.mGuidImages);
                    SpUtils.getInstance().putInt("guide_image_index", data.guide_image_index == 0 ? 1 : data.guide_image_index);
                }
                bean.save();
            });
        }
    }

    private void onLoadTimeout() {
        LogUtils.log("");
        finish();
    }


    private void finish() {
        finish(true);
    }

    /**
     * Removing all handler callbacks cancels the startRequest timeout, so a slow provider ad is
     * not cut off. Only onAdShow reports through finish(false), which keeps mActivity so that
     * later error, skip and dismiss callbacks can still call goMain.
     */
    private void loadGroMore(GuideImageBean imageBean) {
        loadingGroMore = true;
        mHandler.removeCallbacksAndMessages(null);

        AdProvider provider = AdManager.getProvider("");
        provider.loadSplashAd(mActivity, (ViewGroup) mActivity.mRootView, new SplashAdListener() {

            @Override
            public void onAdError(AdErrorInfo error) {
                if (mActivity != null) {
                    mActivity.goMain();
                    // Clearing mActivity makes goMain run at most once across the error, skip and
                    // dismiss callbacks.
                    mActivity = null;
                }
            }

            @Override
            public void onAdShow() {
                mAdsBean = imageBean;
                // The bean is set just before finishing, so onFinish receives it with a null file;
                // passing false keeps mActivity for the callbacks below.
                finish(false);
            }

            /**
             * 广告跳过
             */
            @Override
            public void onAdSkip() {
                if (mActivity != null) {
                    mActivity.goMain();
                    mActivity = null;
                }
            }

            /**
             * 广告已关闭
             */
            @Override
            public void onAdDismiss() {
                // After a click sets goMainOnResume, a dismiss while the page is not started does
                // nothing here and leaves navigation to the activity; in every other case the
                // dismiss goes to main.
                if (mActivity != null && (mActivity.isPageStarted() || !mActivity.goMainOnResume)) {
                    mActivity.goMain();
                    mActivity = null;
                }
            }

            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                if (mActivity != null) {
                    // Defers going to main to the activity; onAdDismiss checks this flag.
                    mActivity.goMainOnResume = true;
                }
            }
        });
    }

    //请求下载图片
    private void loadImage() {

        LogUtils.log("闪屏loadImage");

        //优先加载本地图片
        GuideImageBean firstImageBean = DbHelper.first(GuideImageBean.class);
        if (firstImageBean != null && firstImageBean.isValid(0)) {

            if(firstImageBean.isGroMore()) {
                loadGroMore(firstImageBean);
            } else if (!TextUtils.isEmpty(firstImageBean.getImageUrl())) {
                mAdsBean = firstImageBean;
                File imageFile = SplashAdsImageCache.getCacheImage(mActivity, firstImageBean.getImageUrl());
                // When the cached file is missing or unreadable, mAdsBean stays set, so a later
                // finish without a file still reports this bean unless loadNetImage replaces it.
                if (imageFile != null && imageFile.canRead()) {
                    mAdsFile = imageFile;
                    finish();
                }
            }
        }

        // When offline, the splash ends after 500 ms unless it has already finished or a provider
        // ad is loading; the startRequest timeout is still pending, but finish clears it.
        if (!NetworkUtils.isConnected()) {
            if (!finished && !loadingGroMore) {
                mHandler.postDelayed(() -> finishAfterDelay(), 500);
            }
            return;
        }

        // The config request still runs after a local image has finished the splash. In that case
        // mActivity is null, so only the gray flag, the success flag, cacheImages and the
        // child-mode dialog take effect.
        ImeiUtils.getImei(new ImeiUtils.CallBack() {
            @Override
            public void onCallBack(DevInfo devInfo) {

                LogUtils.log("闪屏-loadImage-requestConfig");
                configService.getAndroidConfig(new ParserSubscriber<ConfigBean>(null) {

                    @Override
                    protected void onSuccess(ConfigBean data, CodeMsgBean code) {

                        LogUtils.log("闪屏-loadImage-requestConfig-success");
                        //更新灰色
                        com.u2tzjtne.globalgray.DeviceInfoUtils.setGlobalGrayEnable(data.globalGrayEnable);
                        //更新配置成功
                        SpUtils.getInstance().putBoolean("is_config_success", true);

                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.requestConfigSuccess(data);

                            // Only the first remote bean is considered. A provider-ad bean or an
                            // empty list finishes with no new image, because provider ads start
                            // only from the stored bean in loadImage.
                            if (!finished && !loadingGroMore) {
                                GuideImageBean imageBean = null;
                                if (!data.mGuidImages.isEmpty()) {
                                    imageBean = data.mGuidImages.get(0);
                                }

                                if (imageBean != null && !imageBean.isGroMore()) {
                                    loadNetImage(data, imageBean);
                                } else {
                                    finish();
                                }
                            }
                        }

                        // Runs whatever the activity state, so images fetched now serve the next
                        // launch.
                        SplashAdsHelper.cacheImages(data);

                        //显示青少年模式弹框
                        ChildModeHelper.showChildModeDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        finish();
                    }
                }, AppUtils.getChannelName(), AppUtils.guideImageIndex(), devInfo);

            }
        });
    }

    /**
     * mAdsBean is set before the download, so a failed download still reports the bean with no
     * file. Success and failure both call finish, so the splash ends when the download settles or
     * when the timeout fires, whichever comes first.
     */
    private void loadNetImage(final ConfigBean data, GuideImageBean guideImageBean) {

        if (guideImageBean == null) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(guideImageBean.getImageUrl())) {
            finish();
            return;
        }

        //有了新的广告页图片，就下载
        mAdsBean = guideImageBean;
        Glide.with(mActivity)
                .downloadOnly()
                .load(ImageUrlUtils.formatUrl(guideImageBean.getImageUrl()))
                .into(new EmptyTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        finish(); // 网络失败，防止闪屏页一直不消失
                        LogUtils.logWithTag("SplashAdsHelper", "网络图片失败，等待本地图片加载完成");
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        mAdsFile = resource;
                        // The index is stored only once this image is on disk; as in cacheImages,
                        // 0 is stored as 1.
                        SpUtils.getInstance().putInt("guide_image_index", data.guide_image_index == 0 ? 1 : data.guide_image_index);
                        finish();
                        LogUtils.logWithTag("SplashAdsHelper", "");
                    }
                });
    }

    public void startRequest() {
        // The timeout is posted before loading, so any path that stalls still ends the splash
        // after ADS_LOAD_WAIT_TIME.
        mHandler.postDelayed(() -> onLoadTimeout(), ADS_LOAD_WAIT_TIME);
        loadImage();
    }

    /**
     * If the activity is already null or finishing, nothing is reported and no state is cleared.
     * The fields are cleared only after onFinish has read them; passing false keeps mActivity for
     * the provider-ad callbacks.
     */
    private void finish(boolean isClearActivity) {
        if (!finished && mActivity != null && !mActivity.isFinishing()) {
            finished = true;
            mHandler.removeCallbacksAndMessages(null);
            if (mSplashAdsListener != null) {
                mSplashAdsListener.onFinish(mAdsBean, mAdsFile);
            }
            mHandler = null;
            mAdsFile = null;
            mAdsBean = null;
            if (isClearActivity) {
                mActivity = null;
            }
            mSplashAdsListener = null;
        }
    }

    /**
     * imageFile is null when no cached or downloaded file was chosen, and both arguments are null
     * when no bean was picked before finishing.
     */
    public interface SplashAdsListener {
        void onFinish(GuideImageBean imageBean, File imageFile);
    }

}

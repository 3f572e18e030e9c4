/*
 * Ad provider for the GroMore mediation SDK that loads splash, native and rewarded ads once the
 * SDK configuration is available. Each public load method first runs the matching base-class
 * check. It then hands the real request to runWhenConfigReady, which either runs it at once or
 * parks it until the config callback fires. SDK callbacks are translated into AdErrorInfo and the
 * app's listener types, and every native and reward callback re-checks that its listener is still
 * current. With preloaded set, reward loads only fill an ad for a cache. Otherwise a cached ad is
 * tried first, and the ad is shown as soon as it is cached, which drives the loading dialog and
 * the reward request.
 */
package com.tortetor.ad.provider.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.sina.anime.utils.AppUtils;
import com.tortetor.ad.AdConfig;
import com.tortetor.ad.RewardAdCache;
import com.tortetor.ad.cache.RewardAdController;
import com.tortetor.ad.provider.gromore.AdLoaderBase;
import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.enumeration.AdStyle;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.NativeAdLoadListener;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.listener.SplashAdListener;
import com.tortetor.ad.nativead.NativeAdHolder;
import com.tortetor.ad.nativead.NativeExpressAdHolder;
import com.tortetor.common.app.AppActivityStack;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GroMoreProvider extends AdProvider {
    /**
     * Only one deferred action is kept. A second call made before the config arrives replaces the
     * first.
     */
    private Runnable pendingAction;
    /**
     * The current rewarded ad. Each reward load and each reset destroys and replaces it, and
     * GroMoreRewardAd reads it as its cached ad.
     */
    public GMRewardAd rewardAd;

    public GroMoreProvider() {
    }

    /**
     * Runs whatever action is pending at the moment the SDK reports that its config has loaded.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
    };

    /**
     * If the config is already loaded, the action runs synchronously on the calling thread.
     * Otherwise the action is parked and the callback is registered; reset unregisters it.
     */
    private void runWhenConfigReady(Runnable pendingAction) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            if (pendingAction != null) pendingAction.run();
        } else {
            this.pendingAction = pendingAction;
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public void loadSplashAd(Context context, ViewGroup parent, SplashAdListener listener) {
        if (!loadSplash(listener)) {
            return;
        }
        runWhenConfigReady(() -> splashOnLayout(parent, context, listener));
    }

    /**
     * The splash slot is sized from the container, so a zero width or height delays the load until
     * the first layout pass. The layout listener removes itself first, so later layout passes do
     * not start another request.
     */
    private void splashOnLayout(ViewGroup container, Context context, SplashAdListener listener) {
        if (container.getHeight() != 0 && container.getWidth() != 0) {
            loadSplash(context, container, listener);
        } else {
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadSplash(context, container, listener);
                }
            });
        }
    }

    private void loadSplash(Context context, ViewGroup container, SplashAdListener listener) {
        LogUtils.log("requestSplashAd", "请求Splash");

        // The activity resolved from the context is used both to build the ad and to build its
        // slot.
        AppCompatActivity activity = AppUtils.getActivity(context);

        GMSplashAd splashAd = new GMSplashAd(activity, placementId);
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.log("requestSplashAd", "渲染成功");

                listener.onAdShow();
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                LogUtils.log("requestSplashAd", "错误" + adError.message);

                // Show failures are reported as AD_VIEW_RENDER with the SDK's error code. Load
                // failures and timeouts below are reported as AD_REQUEST.
                listener.onAdError(new AdErrorInfo(getVendor(), AdStyle.SPLASH, AdErrorType.AD_VIEW_RENDER, adError.code, adError.message));
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdSkip() {
                listener.onAdSkip();
            }
        });

        splashAd.loadAd(AdConfig.createSplashSlot(activity, container.getWidth(), container.getHeight()), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                LogUtils.log("requestSplashAd", "错误" + adError.message);

                listener.onAdError(new AdErrorInfo(getVendor(), AdStyle.SPLASH, AdErrorType.AD_REQUEST, adError.code, adError.message));
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // If the activity is already finishing, the ad is destroyed and the listener
                // receives no callback for this load.
                if (!activity.isFinishing()) {
                    splashAd.showAd(container);
                } else {
                    splashAd.destroy(); // 释放资源
                }

                LogUtils.log("requestSplashAd", "渲染开始");

            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout comes with no SDK error, so code 0 is used.
                listener.onAdError(new AdErrorInfo(getVendor(), AdStyle.SPLASH, AdErrorType.AD_REQUEST, 0, "超时"));

                LogUtils.log("requestSplashAd", "超时");

            }
        });
    }

    @Override
    public void loadNativeAd(Activity activity, int nativeWidth, int nativeHeight, NativeAdLoadListener listener) {
        if (!loadNative(listener)) {
            return;
        }

        runWhenConfigReady(() -> loadNative(activity, nativeWidth, nativeHeight, listener));
    }

    private void loadNative(Activity activity, int nativeWidth, int nativeHeight, NativeAdLoadListener listener) {
        // The slot is built from the width and height the caller requested.
        GMUnifiedNativeAd nativeAd = new GMUnifiedNativeAd(AppUtils.getActivity(activity), placementId);

        nativeAd.loadAd(AdConfig.createNativeSlot(nativeWidth, nativeHeight), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                // An empty result is routed to the failure path with code 0. The listener
                // therefore sees a failure rather than an empty list.
                if (list == null || list.isEmpty()) {
                    onAdLoadedFail(new AdError(0, "空数据"));
                    return;
                }

                // If the listener is no longer current, the returned ads are destroyed,
                // getNativeListener returns null below, and onLoaded is skipped.
                if (getNativeListener(listener) == null) {
                    for (GMNativeAd ad : list) {
                        ad.destroy();
                    }
                }

                List<NativeAdHolder> adHolders = new ArrayList<>();

                for (GMNativeAd ad : list) {
                    // Each ad is wrapped together with its express view, so the holder can display
                    // it directly.
                    adHolders.add(new NativeExpressAdHolder(ad, ad.getExpressView()));
                }

                if (getNativeListener(listener) != null) {
                    getNativeListener(listener).onLoaded(adHolders);
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                if (getNativeListener(listener) != null) {
                    // Errors raised here name GRO_MORE explicitly, whereas the base-class checks
                    // use getVendor().
                    getNativeListener(listener).onLoadFailed(null, new AdErrorInfo(AdVendor.GRO_MORE, AdStyle.FEED, AdErrorType.AD_REQUEST, adError.code, adError.message));
                }
            }
        });
    }

    @Override
    public void loadRewardAd(Context activity, RewardAdListener listener, String taskId, String reward) {
        // The base check may reject the request as a repeat or because the device is offline. On
        // rejection nothing is deferred.
        if (!loadReward(listener)) {
            return;
        }

        runWhenConfigReady(() -> loadReward(activity, listener));
    }


    private void loadReward(Context ctx, RewardAdListener listener) {
        // This calls the getActivity(Context) overload below, which falls back to the top activity
        // in the stack.
        Activity activity = getActivity(ctx);
        // The previous ad is destroyed before the new load, so only one rewarded ad is ever held.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }

        GMRewardedAdLoadCallback adLoadCallback = new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                //广告加载失败
                if (getRewardListener(listener) != null) {
                    // The dialog is dismissed only when this listener is still current. A stale
                    // failure leaves the dialog to the newer request.
                    getRewardListener(listener).onAdError(null, new AdErrorInfo(AdVendor.GRO_MORE, AdStyle.REWARD, AdErrorType.AD_REQUEST, adError.code, adError.message));
                    dismissDialog();
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                //广告数据加载成功
            }

            @Override
            public void onRewardVideoCached() {
                if (getRewardListener(listener) != null) {
                    getRewardListener(listener).onAdVideoCached();
                }
                // In preload mode, caching only notifies the listener. In normal mode the flow
                // goes straight on to showing the ad.
                if (!preloaded) {
                    showReward(activity, listener);
                }
            }
        };

        AdLoaderBase cached = null;
        // The cache is consulted only in normal mode, keyed by the GRO_MORE cpm type and the
        // placement id. A preloading provider always loads fresh, because it is the one filling
        // that cache.
        if (!preloaded) {
            cached = RewardAdCache.getInstance().getCachedAd(AdVendor.GRO_MORE.getCpmType(), placementId);
        }

        if (cached != null) {
            // The cached loader's ad is cast to GMRewardAd. For GroMoreRewardAd entries, getAd
            // returns that loader's own provider's rewardAd.
            rewardAd = (GMRewardAd) cached.getAd();
            showReward(activity, listener);
        } else {
            rewardAd = new GMRewardAd(activity, placementId);

            rewardAd.loadAd(AdConfig.createRewardSlot(), adLoadCallback);
        }
    }

    private void showReward(Activity activity, RewardAdListener listener) {
        // If the ad is not ready, the else branch reports AD_REQUEST with code 0 and an empty
        // message.
        if (rewardAd.isReady()) {
            // One controller is created per show. The close handler and the show handler share it,
            // so the close notification and the reward request go through the same instance.
            RewardAdController controller = new RewardAdController();
            rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdClosed() {
                    //视频关闭
                    AppUtils.runOnUIThread(() -> controller.notifyClose(rewardAd, GroMoreProvider.this, listener));
                }

                @Override
                public void onRewardedAdShow() {
                    //视频播放
                    AppUtils.runOnUIThread(() -> handleShown(listener, controller));
                }

                @Override
                public void onRewardedAdShowFail(@NonNull AdError adError) {
                    AppUtils.runOnUIThread(() -> handleShowFail(listener, adError));
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                }

                @Override
                public void onVideoError() {
                    //视频播放错误
                    AppUtils.runOnUIThread(() -> handleVideoError(listener));
                }

                @Override
                public void onVideoComplete() {
                    //视频播放完成
                }

                @Override
                public void onSkippedVideo() {
                    //视频跳过
                }

                @Override
                public void onRewardClick() {
                    //广告被点击
                }
            });

            rewardAd.showRewardAd(activity);
        } else {
            if (getRewardListener(listener) != null) {
                getRewardListener(listener).onAdError(null, new AdErrorInfo(AdVendor.GRO_MORE, AdStyle.REWARD, AdErrorType.AD_REQUEST, 0, ""));
                dismissDialog();
            }
        }
    }

    private void handleVideoError(RewardAdListener listener) {
        //视频播放错误
        if (getRewardListener(listener) != null && isDialogShowing()) {
            getRewardListener(listener).onAdError(rewardAd, new AdErrorInfo(AdVendor.GRO_MORE, AdStyle.REWARD, AdErrorType.AD_VIDEO, 0, null));
        }
        dismissDialog();
    }

    private void handleShowFail(RewardAdListener listener, AdError adError) {
        // Unlike handleVideoError, a show failure is reported whether or not the dialog is
        // visible.
        if (getRewardListener(listener) != null) {
            getRewardListener(listener).onAdError(null, new AdErrorInfo(AdVendor.GRO_MORE, AdStyle.REWARD, AdErrorType.AD_VIDEO, adError.code, adError.message));
        }
        dismissDialog();
    }

    private void handleShown(RewardAdListener listener, RewardAdController controller) {
        if (getRewardListener(listener) != null) {
            getRewardListener(listener).onAdShow();
        }
        // The dialog's visibility acts as a run-once flag. The first show requests the reward and
        // then dismisses the dialog, so a repeated show does not request it again. In preload mode
        // no dialog exists, so no reward is requested here.
        if (isDialogShowing()) {
            controller.requestReward(rewardAd, this, listener);
        }
        dismissDialog();
    }


    /**
     * When the context does not resolve to an AppCompatActivity, the top activity in
     * AppActivityStack is used instead.
     */
    public Activity getActivity(Context context) {
        AppCompatActivity activity = AppUtils.getActivity(context);
        if (activity == null) {
            activity = AppActivityStack.getInstance().getCurrentActivity();
        }
        return activity;
    }

    @Override
    public void reset() {
        // Beyond the base reset, this destroys the rewarded ad and unregisters the config
        // callback, so a parked action no longer runs through this registration.
        super.reset();

        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }

        GMMediationAdSdk.unregisterConfigCallback(configCallback);
    }

    /**
     * Passing true turns off the loading dialog, the cache lookup and the automatic show after
     * caching, so a reward load only fills rewardAd.
     */
    public GroMoreProvider(boolean preloaded) {
        this.preloaded = preloaded;
    }
}

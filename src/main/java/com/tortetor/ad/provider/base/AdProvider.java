/*
 * Base class for ad providers. It holds the checks that each concrete load method runs before it
 * requests an ad, and it keeps the listener and loading-dialog state for the current request. When
 * the device is offline, each check reports AD_NO_NETWORK to the listener and returns false. The
 * reward check also drops repeated requests and shows a loading dialog. Listeners are stored so
 * that later asynchronous callbacks can use getNativeListener and getRewardListener to confirm
 * they still belong to the current request. reset clears the listeners, the dialog and the request
 * timer.
 */
package com.tortetor.ad.provider.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.enumeration.AdStyle;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.NativeAdLoadListener;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.listener.SplashAdListener;
import com.tortetor.common.app.AppActivityStack;
import com.tortetor.common.app.LoadingDialogs;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AdProvider {
    /**
     * Only one dialog is held at a time, because showLoadingDialog dismisses the previous one
     * before replacing it.
     */
    private Dialog loadingDialog;
    private RewardAdListener rewardListener;
    private NativeAdLoadListener nativeListener;
    public String placementId;
    /**
     * loadReward passes this state to ClickUtils.isFastClick. reset swaps in a new AtomicLong
     * starting at 0 rather than zeroing the existing one.
     */
    public AtomicLong requestTime = new AtomicLong(0);
    /**
     * When true, showLoadingDialog does nothing. GroMoreProvider sets this flag through its
     * boolean constructor.
     */
    boolean preloaded;

    public void reset() {
        setRewardListener(null);
        setNativeListener(null);
        dismissDialog();

        requestTime = new AtomicLong(0);
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Identity check: the stored listener is returned only when the caller passes the exact
     * instance that was registered. A callback from an earlier request, whose listener has since
     * been replaced or cleared by reset, gets null and stays silent.
     */
    public NativeAdLoadListener getNativeListener(NativeAdLoadListener nativeListener) {
        if (this.nativeListener != nativeListener){
            return null;
        }
        return this.nativeListener;
    }

    /**
     * Subclasses that do not override this report ByteDance in their AdErrorInfo, including the
     * no-network errors below.
     */
    public AdVendor getVendor() {
        return AdVendor.ByteDance;
    }

    /**
     * Same identity check as getNativeListener, applied to the reward listener.
     */
    public RewardAdListener getRewardListener(RewardAdListener rewardListener) {
        if (this.rewardListener != rewardListener) {
            return null;
        }
        return this.rewardListener;
    }

    public AdProvider setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public abstract void loadSplashAd(Context context, ViewGroup container, SplashAdListener listener);

    public abstract void loadNativeAd(Activity activity, int nativeWidth, int nativeHeight, NativeAdLoadListener listener);

    public abstract void loadRewardAd(Context activity, RewardAdListener listener, String taskId, String reward);


    /**
     * When offline, this fails at once with a FEED error that has code 0 and no message. When
     * online, the given listener becomes the current native listener.
     */
    public boolean loadNative(NativeAdLoadListener listener) {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) {
                listener.onLoadFailed(null, new AdErrorInfo(getVendor(), AdStyle.FEED, AdErrorType.AD_NO_NETWORK, 0, null));
            }
            return false;
        }
        setNativeListener(listener);
        return true;
    }


    public boolean loadReward(RewardAdListener listener) {
        // The repeat check runs before the network check. A rejected request therefore returns
        // false with no callback and leaves the stored listener and the dialog untouched.
        if (ClickUtils.isFastClick(requestTime)){
            return false;
        }
        checkPending();
        if (!NetworkUtils.isConnected()) {
            if (listener != null) {
                listener.onAdError(null, new AdErrorInfo(getVendor(), AdStyle.REWARD, AdErrorType.AD_NO_NETWORK, 0, null));
            }
            return false;
        }
        // Storing the listener here lets later callbacks for this request pass the
        // getRewardListener identity check.
        setRewardListener(listener);
        showLoadingDialog();
        return true;
    }

    /**
     * The splash check only tests the network. Unlike the native and reward checks, it stores no
     * listener.
     */
    public boolean loadSplash(SplashAdListener listener) {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(getVendor(), AdStyle.SPLASH, AdErrorType.AD_NO_NETWORK, 0, null));
            }
            return false;
        }
        return true;
    }

    public boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void setNativeListener(NativeAdLoadListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setRewardListener(RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void showLoadingDialog() {
        if (preloaded) {
            return;
        }

        dismissDialog();
        // The dialog is attached to the top activity in AppActivityStack, not to any context the
        // caller passed in.
        loadingDialog = LoadingDialogs.createLoadingDialog(AppActivityStack.getInstance().getCurrentActivity());

        // The back key can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void checkPending() {
        if (preloaded) {

        }
    }

    public AppCompatActivity getActivity() {
        return AppActivityStack.getInstance().getCurrentActivity();
    }
}

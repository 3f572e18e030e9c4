/*
 * Native ad holder for a GMNativeAd that acts as the ad's own express listener and dislike
 * callback. It forwards render results, clicks and dislike choices to the listener stored by
 * render2. Events reach the feed only after render2 has run, because the listener is null until
 * then. clearView destroys the ad and drops the listener, so later callbacks are ignored.
 */
package com.tortetor.ad.nativead;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.tortetor.ad.listener.NativeAdInteractionListener;
import com.tortetor.common.utils.LogUtils;

public class NativeExpressAdHolder extends NativeAdHolder
        implements GMDislikeCallback, GMNativeExpressAdListener {

    public NativeExpressAdHolder(GMNativeAd nativeAd, View adView) {
        super(nativeAd, adView);
    }


    @Override
    public void clearView() {
        super.clearView();

        if (nativeAd instanceof GMNativeAd) {
            ((GMNativeAd) nativeAd).destroy();
        }
        this.nativeAd = null;
        this.listener = null;
    }

    @Override
    public void render2(Activity activity, NativeAdInteractionListener listener) {
        super.render2(activity, listener);

        // Listeners are attached before render() so that render success or failure is caught;
        // dislike is registered only when the ad supports it.
        if (nativeAd instanceof GMNativeAd) {
            if (((GMNativeAd) nativeAd).hasDislike()) {
                ((GMNativeAd) nativeAd).setDislikeCallback(activity, this);
            }
            ((GMNativeAd) nativeAd).setNativeAdListener(this);

            ((GMNativeAd) nativeAd).render();
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdShow() {
        LogUtils.info("信息流广告", "展示信息流广告成功");
    }

    /**
     * A failed render asks the feed to recycle the slot, since there is nothing to show.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        if (listener != null) {
            listener.onRecycle();
        }
        LogUtils.info("信息流广告", "绘制失败，message: " + s + " code: " + i);
    }

    @Override
    public void onRenderSuccess(float width, float height) {
        if (listener != null) {
            listener.onRenderSuccess(width, height);
        }
    }


    // Dislike 回调
    @Override
    public void onShow() {
    }

    /**
     * Any dislike choice recycles the slot; the position and reason are not used.
     */
    @Override
    public void onSelected(int position, @Nullable String enforce) {
        if (listener != null) {
            listener.onRecycle();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefuse() {
    }
}

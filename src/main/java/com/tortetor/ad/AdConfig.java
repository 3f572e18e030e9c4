/*
 * Builds the GroMore ad slots for splash, native and reward ads, and keeps the personalised-ad
 * switch in memory and in `SpUtils`.
 */
package com.tortetor.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.tortetor.common.utils.SpUtils;

/**
 * Ad request settings: the GroMore slot of each ad kind, and the user's choice about personalised
 * ads (privacy settings), kept across starts.
 */
public class AdConfig {

    private static final String KEY_PERSONALIZED_AD = "personalized_ad_enabled";

    /**
     * Read once when the class loads; it defaults to enabled when nothing has been stored yet.
     */
    public static boolean personalizedAdEnabled = SpUtils.getInstance().getBoolean(KEY_PERSONALIZED_AD, true);

    public static void setPersonalizedAdEnabled(boolean enabled) {
        // The memory value and the stored value are both updated, so the choice survives restarts.
        personalizedAdEnabled = enabled;
        SpUtils.getInstance().putBoolean(KEY_PERSONALIZED_AD, enabled);
    }

    public static GMAdSlotSplash createSplashSlot(Context context, int width, int height) {
        // Only the image size is set on the slot; other slot options keep the SDK defaults.
        return new GMAdSlotSplash.Builder().setImageAdSize(width, height).build();
    }

    public static GMAdSlotNative createNativeSlot(int width, int height) {
        return new GMAdSlotNative.Builder().setImageAdSize(width, height).build();
    }

    public static GMAdSlotRewardVideo createRewardSlot() {
        return new GMAdSlotRewardVideo.Builder().build();
    }
}

package com.bytedance.msdk.api.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GroMore's GMMediationAdSdk. There is no remote mediation config to wait for, so
 * the config counts as loaded; ad requests then report no fill.
 */
public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback != null && !configCallbacks.contains(callback)) {
            configCallbacks.add(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }
}

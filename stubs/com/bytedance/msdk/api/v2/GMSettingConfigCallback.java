package com.bytedance.msdk.api.v2;

/**
 * Stand-in for GroMore's config callback: told when the mediation config has loaded.
 */
public interface GMSettingConfigCallback {
    void configLoad();
}

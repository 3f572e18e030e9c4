/*
 * Uploads the device id and the chosen gender skin to the server, usually once per install. A
 * persisted flag records a finished upload, and an in-memory flag blocks a second request while
 * one is in flight. Passing force clears the persisted flag so the upload runs again.
 */
package com.sina.anime.control.app;

import androidx.annotation.NonNull;

import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.UuidUtils;

import app.api.ConfigRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 发送设备id
 */

public class SaveDeviceInfoManager {
    private static final String SAVE_DEVICE_INFO = "SAVE_DEVICE_INFO";
    /**
     * Lives only in memory; it is set before the request and cleared in both result callbacks.
     */
    private static boolean uploading = false;

    public static void saveDeviceInfo(boolean force) {
        if (force) {
            SpUtils.getInstance().putBoolean(SAVE_DEVICE_INFO, false);
        }
        // Three conditions must hold: the gender config key is true, no upload has succeeded yet,
        // and no request is in flight.
        if (SpUtils.getInstance().getBoolean(CommonConstants.genderConfigKey) &&
                !SpUtils.getInstance().getBoolean(SAVE_DEVICE_INFO) && !uploading) {
            uploading = true;
            // Gender is sent as 1 when SexSkinUtils.isBoys() is true and as 2 otherwise.
            new ConfigRequest(null).saveDeviceInfo(UuidUtils.getUuid(), !SexSkinUtils.isBoys() ? 2 : 1, new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(@NonNull ObjectBean result, CodeMsgBean codeMsgBean) {
                    uploading = false;
                    // The done flag is written only on success; after an error it stays false, so
                    // a later call retries.
                    SpUtils.getInstance().putBoolean(SAVE_DEVICE_INFO, true);
                }

                @Override
                protected void onError(@NonNull ApiException e) {
                    uploading = false;
                }
            });
        }
    }
}

/*
 * Wraps runtime-permission checks. checkPermission asks ContextCompat about one permission.
 * requestPermissions uses EasyPermissions to report an already-granted set at once, or to start a
 * request through an Activity. OnPermissionResult is called directly only in two cases: when
 * everything is already granted, and when the context is not an Activity.
 */
package com.sina.anime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * Permission set for voice recording, ready to pass to requestPermissions.
     */
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    public interface OnPermissionResult {
        void granted(int requestCode);

        void denied(int requestCode);
    }

    /**
     * @return PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 已全部授权时直接回调 granted；否则（context 为 Activity 时）带说明向用户申请，
     * 申请结果由系统交给该 Activity 的 onRequestPermissionsResult；context 不是 Activity 时回调 denied
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode, String rationale, OnPermissionResult result) {
        if (EasyPermissions.hasPermissions(context, permissions)) {
            if (result != null) {
                result.granted(requestCode);
            }
            return;
        }
        if (context instanceof Activity) {
            // Neither callback fires on this path, so result hears nothing from here about what
            // the user chose.
            EasyPermissions.requestPermissions((Activity) context, rationale, requestCode, permissions);
        } else if (result != null) {
            result.denied(requestCode);
        }
    }
}

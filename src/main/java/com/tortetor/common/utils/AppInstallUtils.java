/*
 * Reports whether an app is installed by asking the package manager for its package info. The
 * named checks apply this to fixed package names, and the Wx/Qq spellings delegate to them.
 */
package com.tortetor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps a payment or share is handed to are installed.
 */
public class AppInstallUtils {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // Only a NameNotFoundException counts as not installed; a null context also gives
            // false, before any lookup.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, PACKAGE_WECHAT);
    }

    public static boolean isWxInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, PACKAGE_QQ);
    }

    public static boolean isQqInstalled(Context context) {
        return isQQInstalled(context);
    }
}

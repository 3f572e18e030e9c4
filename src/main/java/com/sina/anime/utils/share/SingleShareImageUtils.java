package com.sina.anime.utils.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 单独分享一张图片到指定平台（平台名如Wechat.NAME）
 */
public class SingleShareImageUtils {

    public static void sharePicByUrl(Context context, String platformName, String picUrl, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImageUrl(picUrl);
        share(platformName, params, listener);
    }

    public static void sharePicByPath(Context context, String platformName, String picPath, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(picPath);
        share(platformName, params, listener);
    }

    private static void share(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(params);
    }
}

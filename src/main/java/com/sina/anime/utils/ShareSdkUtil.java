/*
 * Before sharing or logging in, checks that the client app for the chosen platform is installed,
 * and shows a short toast when it is not. WeChat and Moments need WeChat, and QQ and QZone need
 * QQ. Any other name, including wb and null, passes unchecked.
 */
package com.sina.anime.utils;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sina.anime.R;
import com.tortetor.common.utils.AppInstallUtils;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * ShareSDK 分享/登录前检查第三方客户端是否安装
 */
public class ShareSdkUtil {

    /**
     * @param platform ShareSDK 平台名(Wechat.NAME...)或分享渠道(wx, wx-moments, qq, qzone, wb)
     * @return 客户端已安装(或该平台无需客户端)时为 true，否则提示并返回 false
     */
    public static boolean checkPlatformInstall(Context context, String platform) {
        // Both the ShareSDK platform names and the short channel codes are matched, so either kind
        // of name can be passed.
        if (Wechat.NAME.equals(platform) || WechatMoments.NAME.equals(platform)
                || "wx".equals(platform) || "wx-moments".equals(platform)) {
            if (!AppInstallUtils.isWeChatInstalled(context)) {
                ToastUtils.showShortRes(R.string.wx_not_installed);
                return false;
            }
        } else if (QQ.NAME.equals(platform) || QZone.NAME.equals(platform)
                || "qq".equals(platform) || "qzone".equals(platform)) {
            if (!AppInstallUtils.isQQInstalled(context)) {
                ToastUtils.showShortRes(R.string.qq_not_installed);
                return false;
            }
        }
        // Reached for installed clients and for every other platform string.
        return true;
    }
}

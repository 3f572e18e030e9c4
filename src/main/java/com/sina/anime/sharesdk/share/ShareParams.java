/*
 * Runs one share through the ShareSDK platforms using a ShareModel. Each start method looks up its
 * platform, installs a wrapping listener, and shares parameters built from the model according to
 * the platform name. The wrapper forwards every outcome to the caller's listener when one was
 * given and shows the welfare credit dialog 800 ms later. For comic shares made from
 * ComicDetailActivity or ReaderActivity, it also calls ColorEggsHelper.requestEggInfo. The credit
 * bean comes from setShareCreditMsg and is read only when that delayed dialog runs.
 */
package com.sina.anime.sharesdk.share;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.HashMap;

public class ShareParams {
    /**
     * May be null; each callback checks it before forwarding.
     */
    PlatformActionListener mPlatformActionListener;
    private BaseActivity mAxt;
    private ShareModel mShareModel;
    /**
     * Null until setShareCreditMsg is called; it is only read in the delayed credit dialog, so it
     * can be set any time before that runs.
     */
    private WelfareCreditBean welfareCreditBean;

    public ShareParams(BaseActivity mAxt, ShareModel mShareModel, PlatformActionListener mPlatformActionListener) {
        this.mAxt = mAxt;
        this.mShareModel = mShareModel;
        this.mPlatformActionListener = mPlatformActionListener;
    }

    public void setShareCreditMsg(WelfareCreditBean welfareCreditBean) {
        this.welfareCreditBean = welfareCreditBean;
    }

    /**
     * 微博
     */
    public void startShareSindWeibo() {
        // The listener is installed before share so that this share's callbacks reach the wrapper;
        // the other start methods follow the same order.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        setListener(weibo);
        //根据平台参数分享
        weibo.share(getPlatformParams(weibo));
    }

    /**
     * 微信
     */
    public void startShareWechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        setListener(wechat);
        //根据平台参数分享
        wechat.share(getPlatformParams(wechat));
    }

    /**
     * QQ
     */
    public void startShareQQ() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        setListener(qq);
        //根据平台参数分享
        qq.share(getPlatformParams(qq));
    }

    /**
     * Q空间
     */
    public void startShareQzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        setListener(qzone);
        //根据平台参数分享
        qzone.share(getPlatformParams(qzone));
    }

    /**
     * 微信朋友圈
     */
    public void startShareWechatCircle() {
        Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
        setListener(circle);
        //根据平台参数分享
        circle.share(getPlatformParams(circle));
    }

    /**
     * 获取分享时带的参数
     */
    private Platform.ShareParams getPlatformParams(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Weibo gets text only, which for most share types already ends with the target URL added
        // by setTitleUrlAndTargetUrlAndDescription.
        if (platform.getName().equals(SinaWeibo.NAME)) {//新浪微博特殊处理下
            params.setText(mShareModel.getDescription());
        } else if (platform.getName().equals(QZone.NAME)) {
            params.setTitle(mShareModel.getTitle());
            params.setTitleUrl(mShareModel.getTargetUrl());
            params.setText(mShareModel.getDescription());
            params.setImageUrl(mShareModel.getImageUrl());
        } else if (platform.getName().equals(QQ.NAME)) {
            params.setTitle(mShareModel.getTitle());
            params.setTitleUrl(mShareModel.getTargetUrl());
            params.setText(mShareModel.getDescription());
            params.setImageUrl(mShareModel.getImageUrl());
        } else if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {  // 如果是微信
            // A non-empty miniPath selects the mini program form, which sends the target URL as
            // its web URL and the path as the program page.
            if (!TextUtils.isEmpty(mShareModel.miniPath)) {
                //微信小程序分享方式
                params.setTitle(mShareModel.getTitle());
                params.setText(mShareModel.getDescription());
                params.setUrl(mShareModel.getTargetUrl());
                params.setImageData(mShareModel.imageData);
                params.setShareType(Platform.SHARE_WXMINIPROGRAM);
                params.setWxUserName("YOUR_WX_MINI_PROGRAM_USERNAME");
                params.setWxPath(mShareModel.miniPath);
            } else {
                //微信分享方式
                params.setShareType(Platform.SHARE_WEBPAGE);
                // For web page shares the title is cut to 100 by StringUtils.truncate, with "..."
                // as the marker.
                params.setTitle(StringUtils.truncate(mShareModel.getTitle(), 100, "..."));
                params.setText(mShareModel.getDescription());
                params.setUrl(mShareModel.getTargetUrl());
                params.setImageData(mShareModel.imageData);
            }
        } else {//其他平台规则
            // Any platform not named above gets a web page share with every field, including both
            // the title URL and the page URL.
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(mShareModel.getTitle());
            params.setText(mShareModel.getDescription());
            params.setImageUrl(mShareModel.getImageUrl());
            params.setTitleUrl(mShareModel.getTargetUrl());
            params.setUrl(mShareModel.getTargetUrl());
            params.setSite(AppUtils.getString(R.string.app_name));
        }
        // Applies to every branch, including Weibo and WeChat.
        params.setSite(AppUtils.getString(R.string.app_name));
        return params;
    }

    /**
     * Replaces the platform's action listener with one bound to this instance's model, activity
     * and credit bean.
     */
    private void setListener(Platform platform) {
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform actionPlatform, int action, HashMap<String, Object> result) {
                // Posted through a Handler on the calling thread's looper; the same 800 ms delay
                // comes before the credit dialog on error and cancel.
                new Handler().postDelayed(() -> showCreditOnComplete(), 800);
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onComplete(actionPlatform, action, result);
                }

                // Comic shares from ComicDetailActivity or ReaderActivity call requestEggInfo with
                // fixed arguments after the caller has been notified.
                if (TextUtils.equals(mShareModel.object_type, ShareModel.TYPE_CHAPTER)) {
                    // 分享上报
                    if (mAxt instanceof ComicDetailActivity || mAxt instanceof ReaderActivity) {
                        ColorEggsHelper.getInstance().requestEggInfo(mAxt, "", 6, 0);
                    }
                }
            }

            @Override
            public void onError(Platform actionPlatform, int action, Throwable throwable) {
                // Errors are matched by the exception's simple class name: the three WeChat names
                // and the one QQ name show a toast on the UI thread, and any other error is only
                // forwarded.
                String simpleName = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(simpleName) || "WechatTimelineNotSupportedException".equals(simpleName)
                        || "WechatFavoriteNotSupportedException".equals(simpleName)) {
                    mAxt.runOnUiThread(() -> {
                        ToastUtils.showShortRes(R.string.ssdk_wechat_client_inavailable);
                    });

                } else if ("QQClientNotExistException".equals(simpleName)) {
                    mAxt.runOnUiThread(() -> {
                        ToastUtils.showShortRes(R.string.ssdk_qq_client_inavailable);
                    });

                }
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError(actionPlatform, action, throwable);
                }
                // The error path posts on the main looper explicitly.
                new Handler(Looper.getMainLooper()).postDelayed(() -> showCreditOnError(), 800);


            }

            @Override
            public void onCancel(Platform actionPlatform, int action) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel(actionPlatform, action);
                }
                new Handler().postDelayed(() -> showCreditOnCancel(), 800);

                // Checks the platform this listener was installed on; a cancelled WeChat or
                // Moments comic share from those two screens still triggers requestEggInfo, as a
                // completed one does.
                if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {  // 如果是微信
                    if (TextUtils.equals(mShareModel.object_type, ShareModel.TYPE_CHAPTER)) {
                        // 分享上报
                        if (mAxt instanceof ComicDetailActivity || mAxt instanceof ReaderActivity) {
                            ColorEggsHelper.getInstance().requestEggInfo(mAxt, "", 6, 0);
                        }
                    }
                }

            }

            // The three outcome helpers show the same credit dialog with the same text resource
            // and label.
            private void showCreditOnError() {
                WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, R.string.share_ok, "分享");
            }

            private void showCreditOnComplete() {
                WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, R.string.share_ok, "分享");
            }

            private void showCreditOnCancel() {
                WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, R.string.share_ok, "分享");
            }
        });
    }
}

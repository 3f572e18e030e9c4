/*
 * Static helpers built around the application context. They cover version and manifest data,
 * string resources, the channel name, a cached device id, network hint text, a token refresh
 * interval check, WeChat mini program launches, unwrapping a context to its activity, deleting
 * database files and posting work to the main thread. The context-based helpers call
 * AppContext.checkInit first, and several lookups fall back to fixed values instead of throwing.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.BuildCompat;

import com.leon.channel.helper.ChannelReaderUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.R;
import com.tortetor.common.SpConfig;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.StringUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.DateTimeUtils;

import java.io.File;

/**
 * 系统应用常用工具类
 */
public class AppUtils {


    /**
     * @return 是否大于Android Q，解决一些Android Q的兼容
     */
    public static boolean isAboveAndroidQ() {
        // True on an API level of Q or higher, or when BuildCompat reports a Q preview build.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || BuildCompat.isAtLeastQ();
    }

    /**
     * 是否需要刷新token
     */
    public static boolean isRefreshToken() {
        long curTime = DateTimeUtils.getCurrentTimeMillis();
        long lastTime = SpUtils.getInstance().getLong(SpConfig.TOKEN_REFRESH_TIME);
        // 12 * 3600 * 1000 is 43,200,000 ms, which is well inside int range. A refresh time stored
        // 11 hours ago gives false, and one stored 12 or more hours ago gives true.
        boolean isRefresh = (curTime - lastTime) >= 12 * 3600 * 1000; //12个小时同步一次
        return isRefresh;
    }


    /**
     * 获取渠道名称
     */
    public static String getChannelName() {
        AppContext.checkInit();
        String channelName = ChannelReaderUtil.getChannel(AppContext.getContext());
        // Builds without a readable channel report "normal".
        if (StringUtils.isEmpty(channelName))
            channelName = "normal";
        return channelName;
    }

    /**
     * 获取字符串资源
     */
    public static String getString(@StringRes int resId) {
        AppContext.checkInit();
        if (AppContext.getContext() != null) {
            AppContext.checkInit();
            return AppContext.getContext().getResources().getString(resId);
        }
        // The literal text "null", not a null reference, is returned when no context is available.
        return "null";
    }

    /**
     * 获取格式化后的字符串资源
     */
    public static String getString(@StringRes int resId, Object... args) {
        AppContext.checkInit();
        if (AppContext.getContext() != null) {
            AppContext.checkInit();
            String result = AppContext.getContext().getResources().getString(resId);
            if (args != null) {
                try {
                    // A format error is swallowed, leaving the unformatted resource string.
                    result = String.format(result, args);
                } catch (Throwable e) {
                }
            }
            return result;
        }
        return "null";
    }

    /**
     * 获取当前应用versionCode
     */
    public static long getVersionCode() {
        try {
            AppContext.checkInit();
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            AppContext.checkInit();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            // versionCode is an int widened to long, and a missing package falls back to 1.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取当前应用版本号
     */
    public static String getVersionName() {
        try {
            AppContext.checkInit();
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            AppContext.checkInit();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "1.0.0" when the package is not found.
        return "1.0.0";
    }


    /**
     * 获取当前应用meta
     */
    public static String getMetaData(String key) {
        String metaStr = "";
        try {
            AppContext.checkInit();
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            AppContext.checkInit();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Any exception, including one from a null metaData bundle, leaves the empty default.
            // A key that is absent from the bundle makes getString return null.
            metaStr = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaStr;
    }

    /**
     * 获取用户当前的网络状态
     */
    public static String getNetMessage() {
        if (NetworkUtils.isNetworkConnected()) {
            if (NetworkUtils.isWifi())
                return AppUtils.getString(R.string.wifi_update_hint);
            else
                return AppUtils.getString(R.string.no_wifi_update_hint);
        } else {
            // Disconnected devices get an empty hint; otherwise the text depends on whether the
            // connection is Wi-Fi or another network.
            return "";
        }
    }


    /**
     * 跳转微信小程序
     */
    public static void jumpMini(Activity activity, String log_id) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        //小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The log_id value is appended as is, as the query of the mini program's start page.
        req.path = "/pages/index/index?log_id=" + log_id;                   //拉起小程序页面的可带参路径，不填默认拉起小程序首页,对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 跳转微信小程序签到页
     */
    public static void jumpToMiniGift(Activity activity, int sign_index) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        //小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // Makes the same launch as jumpMini, but the start page gets sign_index as its query.
        req.path = "/pages/index/index?sign_index=" + sign_index;                   //拉起小程序页面的可带参路径，不填默认拉起小程序首页,对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        api.sendReq(req);
    }


    /**
     * 获取自己的AndroidId做为唯一标识码
     */
    public static String getAndroidId(Context context) {
        //先从sp中读取，如果没有在读取并保存
        String androidId = MMKV.defaultMMKV().getString("tortetor_android_id", "");
        // The id is read from the system only while the MMKV cache is empty; once it is stored,
        // later calls return the cached value.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                MMKV.defaultMMKV().putString("tortetor_android_id", androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return androidId;
    }

    /**
     * Context转AppCompatActivity
     *
     * @param context 实例
     * @return Activity
     */
    public static AppCompatActivity getActivity(Context context) {
        // An Application context can never wrap an activity, so it returns null at once.
        if (null == context || context instanceof Application) {
            return null;
        }

        Context tempContext = context;
        // Unwraps nested ContextWrapper layers until an AppCompatActivity appears or the chain
        // ends at a non-wrapper. A plain Activity is itself a wrapper, so it is unwrapped to its
        // base context and null is returned.
        while (!(tempContext instanceof AppCompatActivity) && tempContext instanceof ContextWrapper) {
            tempContext = ((ContextWrapper) tempContext).getBaseContext();
        }
        if (tempContext instanceof AppCompatActivity) {
            return (AppCompatActivity) tempContext;
        }
        return null;
    }

    /**
     * 清空内置数据库
     */
    public static void clearDatabase() {
        // 数据库位置为data/data/包名/databases/，databases和cache平级
        AppContext.checkInit();
        // Derives the databases directory as a sibling of the cache directory under the app data
        // directory.
        String databases = AppContext.getContext().getCacheDir().getParent() + "/databases";
        File file = new File(databases);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Only direct children are deleted; File.delete on a non-empty subdirectory fails and
            // leaves it in place.
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 引导页次数
     */
    public static int guideImageIndex() {
        // Defaults to 1 when never stored.
        return SpUtils.getInstance().getInt("guide_image_index", 1);
    }

    /**
     * 是否wifi下自动下载
     */
    public static boolean isWifiDownLoad() {
        return SpUtils.getInstance().getBoolean("isWifiDownLoad");
    }

    /**
     * 在主线程中运行runnable，非主线程时投递到主线程队列
     */
    public static void runOnUIThread(Runnable runnable) {
        // From a background thread, the runnable is queued on a new main-looper Handler and runs
        // later. On the main thread, it runs synchronously before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }


}

/*
 * Startup is split into three stages that run at different times, in the order their Javadoc
 * gives. init opens the Sugar database before the user has agreed to anything. init2 only raises a
 * flag on the application object. initPush starts the push SDK and names the service that receives
 * its messages.
 */
package com.sina.anime.control.init;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.orm.SugarContext;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.gt.PushIntentService;

/**
 * 应用初始化：WeiBoAnimeApplication通过反射调用init，隐私政策同意后SplashActivity调用init2，主页面调用initPush
 */
public class ApplicationInit {

    /**
     * 主进程启动时调用，只做不需要用户同意隐私政策的初始化
     */
    public static void init(Application application) {
        //数据库
        SugarContext.init(application);
    }

    /**
     * 用户同意隐私政策后调用，BaseActivity在init2之后才开始页面统计
     */
    public static void init2(Application application) {
        // The flag lives on the shared application object, so every part of the app reads the same
        // consent state from there.
        WeiBoAnimeApplication.gContext.init2 = true;
    }

    /**
     * 个推：初始化并注册接收消息的服务
     */
    public static void initPush(Application application) {
        // The push SDK is initialized before the intent service is registered on it, and both
        // calls go through the same PushManager instance.
        PushManager.getInstance().initialize(application);
        PushManager.getInstance().registerPushIntentService(application, PushIntentService.class);
    }
}

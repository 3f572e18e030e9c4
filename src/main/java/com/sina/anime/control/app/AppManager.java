/*
 * Wraps one shared AppActivityStack so the app can track, look up and finish its open activities
 * through a single object. The first call to getAppManager creates both statics; every other
 * method then forwards to that stack. The typed getters pull particular screens out of the stack
 * by class, and appExit also resets child-mode state before the stack exits the app.
 */
package com.sina.anime.control.app;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.tortetor.common.app.AppActivityStack;
import com.tortetor.common.guard.ChildModeManager;

import java.util.LinkedList;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
    /**
     * Backing stack that does the real work; it is set together with appManager, so it is non-null
     * once getAppManager has run.
     */
    private static AppActivityStack instance;
    /**
     * The single instance handed out by getAppManager.
     */
    private static AppManager appManager;

    /**
     * Private so the only instance comes from getAppManager.
     */
    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        // Only instance is tested, yet both statics are assigned here, so after the first call
        // later calls skip this block and return the cached appManager.
        if (instance == null) {
            appManager = new AppManager();
            instance = AppActivityStack.getInstance();
        }
        return appManager;
    }

    /**
     * activity的个数
     */
    public int activityStackSize() {
        return instance.getActivityCount();
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(AppCompatActivity activity) {
        instance.addActivity(activity);
    }

    /**
     * 应用退出
     */
    public void appExit(Context context) {
        // Child-mode usage timer is reset and its manager cleared before the stack exits, so that
        // state is already cleared when the exit runs.
        ChildModeManager.getInstance().resetUsageTimer();
        ChildModeManager.getInstance().clearInstance();
        instance.exitApp(context);
    }

    /**
     * 获取当前Activity
     */
    public AppCompatActivity currentActivity() {
        return instance.getCurrentActivity();
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        instance.finishActivities(cls);
    }

    /**
     * 结束指定的activity
     */
    public void finishActivity(AppCompatActivity activity) {
        instance.finishActivity(activity);
    }

    /**
     * 结束当前交互的activity
     */
    public void finishCurrentActivity() {
        instance.finishCurrentActivity();
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        instance.finishAllActivities();
    }

    /**
     * 获取堆栈中的全部Activity
     */
    public LinkedList<AppCompatActivity> getActivityStack() {
        return instance.getActivities();
    }

    /**
     * 获取主页面activity
     */
    public NativeMainActivity getMainActivity() {
        // Uses the stack's first-match lookup and casts the result to the main screen type;
        // hasMainActivity treats a null result as no main screen.
        return (NativeMainActivity) instance.findFirstActivity(NativeMainActivity.class);
    }

    /**
     * 获取漫画详情页activity
     */
    public ComicDetailActivity getComicDetailActivity() {
        // Uses the last-match lookup, unlike the main and splash getters, which use the
        // first-match lookup.
        return (ComicDetailActivity) instance.findLastActivity(ComicDetailActivity.class);
    }

    /**
     * 获取启动页activity
     */
    public SplashActivity getSplashActivity() {
        return (SplashActivity) instance.findFirstActivity(SplashActivity.class);
    }

    /**
     * 获取阅读页
     */
    public ReaderActivity getReaderActivity() {
        return (ReaderActivity) instance.findLastActivity(ReaderActivity.class);
    }

    public AppCompatActivity preActivity() {
        return instance.getPreviousActivity();
    }

    public boolean hasMainActivity() {
        // True only when getMainActivity returns a non-null activity.
        return getMainActivity() != null;
    }

    public void removeActivity(Activity activity) {
        instance.removeActivity(activity);
    }

}

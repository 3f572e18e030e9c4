/*
 * Sets up the application differently in each process. In the main process it initializes logging
 * and, below API 21, waits for a separate dex-preparation step to finish; it then installs
 * MultiDex, and in onCreate it runs the app-wide initializer by reflection. Other processes
 * install MultiDex too, except the ":preloaddex" process, which skips it. gContext exposes the
 * single instance, and the public fields hold app-wide flags and callbacks that other code reads
 * and writes. After the blocking dex wait, a one-shot lifecycle callback brings the first created
 * activity's task to the front.
 */
package com.sina.anime;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import analytics.core.AnalyticsAgent;

import com.sina.anime.dex.DexUtils;
import com.sina.anime.dex.PreDexActivity;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.helper.PatchPhoneCallback;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.ProcessUtils;

import java.lang.reflect.Method;

import me.weishu.reflection.Reflection;

public class WeiBoAnimeApplication extends Application {

    public static WeiBoAnimeApplication gContext;

    /**
     * Looks up the initializer class by name and calls its static init(Application) with a null
     * receiver. Any failure, including a missing class or method, is printed and rethrown wrapped
     * in a RuntimeException, so onCreate ends with that exception.
     */
    private void init() {
        try {
            Class<?> clazz = Class.forName("com.sina.anime.control.init.ApplicationInit");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException("ApplicationInit初始化失败", e);
        }
    }

    public EventFollowDot cacheFollowDot = null;

    public boolean isFollowInited = false;

    public LoginListener loginListenr;

    public long mEndTime;

    public boolean showGenderSelectFragment = false;

    public PatchPhoneCallback patchPhoneCallback;
/**-----------------------application control---------------------------------------------*/

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in every process, before the process checks below.
        Reflection.unseal(base);

        if (isAppProcess(this)) {
            LogUtils.init(this);

            // Below API 21, if DexUtils does not yet report dex optimisation as done, preLoadDex
            // blocks until it is, so the timed MultiDex.install that follows runs only after that.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DexUtils.isdexOptDone(base))
                preLoadDex(base);

            LogUtils.startTiming();
            MultiDex.install(this);
            LogUtils.stopTiming("第二次分包");

        } else if (!isPreLoadProcess(this)) {
            MultiDex.install(this);
        }
    }

    public boolean isDesc = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned in every process, but the reflective init below runs only in the main process.
        gContext = this;

        AppContext.getInstance().init(this);

        if (isAppProcess(this)) {
            LogUtils.startTiming();

            init();

            LogUtils.stopTiming("三方库等初始化");
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AnalyticsAgent.flush();
    }

    private static boolean isPreLoadProcess(Context ctx) {
        return ProcessUtils.isProcessNamed(ctx, ctx.getPackageName() + ":preloaddex");
    }

    private static boolean isAppProcess(Context ctx) {
        return ProcessUtils.isMainProcess(ctx);
    }


    public boolean init2 = false;

    /**
     * Starts PreDexActivity in a new task and polls DexUtils.isdexOptDone every 100 ms on the
     * calling thread. Called from attachBaseContext, this blocks startup with no timeout until the
     * flag turns true; an interrupt is printed and the polling goes on.
     */
    public void preLoadDex(Context base) {
        LogUtils.startTiming();

        Intent intent = new Intent(this, PreDexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);

        while (!DexUtils.isdexOptDone(base)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        LogUtils.stopTiming("preLoadDex");

        moveTaskToFront();
    }


    /**
     * Registered only by moveTaskToFront. The first activity created in the main process has its
     * task moved to the front, and the callback then unregisters itself, so this happens once per
     * registration.
     */
    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isAppProcess(activity)) {
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                mActivityManager.moveTaskToFront(activity.getTaskId(), 0);
                unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * The task move is deferred to the first activity creation, because no activity exists yet at
     * this point.
     */
    private void moveTaskToFront() {
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }
}

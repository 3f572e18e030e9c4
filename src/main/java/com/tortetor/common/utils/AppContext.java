package com.tortetor.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Holds the Application for code that has no Context of its own. The Application sets it in
 * onCreate, in every process. Code that may run before that (or in a process that skipped it)
 * calls init()/checkInit()/ensureInitialized(), which take the running Application from the
 * framework when none was set.
 */
public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    private static AppContext instance;

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void init() {
        ensureInitialized();
    }

    public static void checkInit() {
        ensureInitialized();
    }

    /**
     * Falls back to ActivityThread.currentApplication() when init(Application) has not run yet.
     */
    public static void ensureInitialized() {
        if (sApplication != null) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Application application = (Application) method.invoke(null);
            if (application != null) {
                sApplication = application;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

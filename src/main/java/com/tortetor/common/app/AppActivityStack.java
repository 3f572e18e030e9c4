/*
 * Keeps one static, ordered list of open activities, oldest first and newest last, so any code can
 * count, find or finish screens and end the app. The first addActivity creates the list.
 * getInstance returns a lazily made holder, and every method works on that same list, treating its
 * last entry as the current screen.
 */
package com.tortetor.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class AppActivityStack {

    /**
     * Null until the first addActivity; the methods that check for null treat that as an empty
     * stack.
     */
    private static LinkedList<AppCompatActivity> activities;
    private static AppActivityStack instance;

    private AppActivityStack() {

    }

    public static AppActivityStack getInstance() {
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    public int getActivityCount() {
        int result = 0;
        if (activities == null) {
            result = 0;
        } else {
            result = activities.size();
        }
        return result;
    }

    public void addActivity(AppCompatActivity activity) {
        if (activities == null) {
            activities = new LinkedList<>();
        }
        activities.add(activity);
    }


    /**
     * Removes the first equal entry; a null activity or an uncreated list does nothing.
     */
    public void removeActivity(Activity activity) {
        if (activities != null && activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Exceptions from any step are caught and dropped, so exitApp never throws to its caller.
     */
    public void exitApp(Context context) {
        try {
            MobclickAgent.onKillProcess(context.getApplicationContext());
            finishAllActivities();
            System.exit(0);
            int currentPid = Process.myPid();
            Process.killProcess(currentPid);
        } catch (Exception e) {
        }
    }

    public AppCompatActivity getCurrentActivity() {
        try {
            return activities.getLast();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Index size-2 is the entry just below the top, so with 3 activities it is index 1; with fewer
     * than two the lookup throws and null is returned.
     */
    public AppCompatActivity getPreviousActivity() {
        try {
            return activities.get(activities.size() - 2);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Matches the exact runtime class, so subclasses do not count; the scan runs oldest first.
     */
    public AppCompatActivity findFirstActivity(Class clazz) {
        AppCompatActivity result = null;
        if (getActivityCount() == 0) {
            return result;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            AppCompatActivity act = getActivities().get(i);
            if (act.getClass() == clazz) {
                result = act;
                break;
            }
        }
        return result;
    }

    /**
     * Scans newest first, so with [A, B, A] it returns the A at index 2.
     */
    public AppCompatActivity findLastActivity(Class clazz) {
        AppCompatActivity result = null;

        if (getActivityCount() == 0) {
            return result;
        }
        for (int i = getActivityCount() - 1; i >= 0; i--) {
            AppCompatActivity act = getActivities().get(i);
            if (act.getClass() == clazz) {
                result = act;
                break;
            }
        }
        return result;
    }

    /**
     * Removes the entry before finishing, and skips finish when the activity is already finishing,
     * so repeated calls finish it once.
     */
    public void finishActivity(AppCompatActivity activity) {
        if (activity != null) {
            if (activities != null) {
                activities.remove(activity);
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivities(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the list
        for (AppCompatActivity activity : new LinkedList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every entry of a copy (a finishing BaseActivity removes itself from the list),
     * then empties the list.
     */
    public void finishAllActivities() {
        for (AppCompatActivity activity : new LinkedList<>(activities)) {
            if (null != activity) {
                activity.finish();
            }
        }
        // Clearing after the loop covers entries that do not remove themselves when finished.
        activities.clear();
    }

    public void finishCurrentActivity() {
        finishActivity(activities.getLast());
    }

    /**
     * Returns the live list, not a copy, or null before the first add.
     */
    public LinkedList<AppCompatActivity> getActivities() {
        return activities;
    }
}

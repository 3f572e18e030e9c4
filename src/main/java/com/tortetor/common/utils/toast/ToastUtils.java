/*
 * Shows short messages with either the platform Toast or the window-based CustomToast. Every
 * display method makes the same three-way choice. If an application context exists and
 * isNotificationEnabled reports true, a platform Toast is shown from that context. Otherwise, if
 * the activity stack has a current activity, a CustomToast is queued on it and showNext is called.
 * Otherwise a platform Toast is tried once more, or nothing is shown when there is no context. The
 * remaining overloads forward to showShort or showShortRes.
 */
package com.tortetor.common.utils.toast;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.app.AppActivityStack;
import com.tortetor.common.utils.AppContext;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {

    /**
     * Reports whether the app may post notifications, and answers true whenever that cannot be
     * determined.
     */
    public static boolean isNotificationEnabled(Context context) {

        int sdk_int = Build.VERSION.SDK_INT;
        if (sdk_int >= Build.VERSION_CODES.N) {
            //系统如果大于等于7.0
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        } else if (sdk_int >= Build.VERSION_CODES.KITKAT) {
            //android系统如果大于等于4.4
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            //得到要执行的方法
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                // On API 19 to 23 the app-ops check is reached by reflection. checkOpNoThrow(op,
                // uid, package) is looked up together with the OP_POST_NOTIFICATION constant, and
                // the result is compared with MODE_ALLOWED.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument given to get is ignored and the constant's
                // value is returned.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException exception) {
                // Any reflection failure falls back to true, which sends callers down the platform
                // Toast path.
                return true;
            }
        } else {
            //4.4以下暂不处理
            return true;
        }
    }

    public static void showToast(String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (AppContext.getContext() != null && isNotificationEnabled(AppContext.getContext())) {
            Toast toast = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG);
            // Only this method moves the message near the top, 130 px down, for both the platform
            // Toast and the CustomToast fallback. The other methods keep each toast's default
            // position.
            toast.setGravity(Gravity.TOP, 0, 130);
            toast.setText(text);
            toast.show();
        } else {
            // Reached when notifications are off or the application context is missing.
            AppCompatActivity mainActivity = AppActivityStack.getInstance().getCurrentActivity();
            if (mainActivity != null) {
                CustomToast.makeText(mainActivity, text, Toast.LENGTH_LONG).setGravity(Gravity.TOP, 130);
                CustomToast.showNext();
            } else {
                // With no activity and no context there is nowhere to show the text, so it is
                // dropped silently.
                if (AppContext.getContext() == null) {
                    return;
                }
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showLongRes(@StringRes int res) {
        // Unlike the text overloads, this method makes no empty-text check, so the resolved string
        // is passed on as it is.
        String text = AppUtils.getString(res);
        if (AppContext.getContext() != null && isNotificationEnabled(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
        } else {
            AppCompatActivity mainActivity = AppActivityStack.getInstance().getCurrentActivity();
            if (mainActivity != null) {
                CustomToast.makeText(mainActivity, text, Toast.LENGTH_LONG);
                CustomToast.showNext();
            } else {
                if (AppContext.getContext() == null) {
                    return;
                }
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same choice as showToast, but with LENGTH_LONG and default positions, so a CustomToast
     * fallback stays for 3500 ms.
     */
    public static void showLong(@NonNull CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (AppContext.getContext() != null && isNotificationEnabled(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
        } else {
            AppCompatActivity mainActivity = AppActivityStack.getInstance().getCurrentActivity();
            if (mainActivity != null) {
                CustomToast.makeText(mainActivity, text, Toast.LENGTH_LONG);
                CustomToast.showNext();
            } else {
                if (AppContext.getContext() == null) {
                    return;
                }
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showShortRes(@StringRes int res) {
        // Resolves the resource through AppUtils, then makes the same three-way choice with
        // LENGTH_SHORT, so a CustomToast fallback lasts 2000 ms.
        String text = AppUtils.getString(res);
        if (AppContext.getContext() != null && isNotificationEnabled(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            AppCompatActivity mainActivity = AppActivityStack.getInstance().getCurrentActivity();
            if (mainActivity != null) {
                CustomToast.makeText(mainActivity, text, Toast.LENGTH_SHORT);
                CustomToast.showNext();
            } else {
                if (AppContext.getContext() == null) {
                    return;
                }
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Four of the aliases below end here; the other four end in showShortRes.
     */
    public static void showShort(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (AppContext.getContext() != null && isNotificationEnabled(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            AppCompatActivity mainActivity = AppActivityStack.getInstance().getCurrentActivity();
            if (mainActivity != null) {
                CustomToast.makeText(mainActivity, text, Toast.LENGTH_SHORT);
                CustomToast.showNext();
            } else {
                if (AppContext.getContext() == null) {
                    return;
                }
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showShort(@StringRes int res) {
        showShortRes(res);
    }

    public static void show(CharSequence text) {
        showShort(text);
    }

    public static void show(@StringRes int res) {
        showShortRes(res);
    }

    public static void showText(CharSequence text) {
        showShort(text);
    }

    public static void showMessage(CharSequence text) {
        showShort(text);
    }

    public static void showError(CharSequence text) {
        showShort(text);
    }

    public static void showRes(@StringRes int res) {
        showShortRes(res);
    }

    public static void showResource(@StringRes int res) {
        showShortRes(res);
    }
}

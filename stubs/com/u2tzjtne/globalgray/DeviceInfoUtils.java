// Stand-in for GlobalGray (com.u2tzjtne.globalgray.DeviceInfoUtils), not on Maven Central. Written from
// the app's callers: the app hands it the server's "show every screen in grey" switch; while it is on,
// each resumed activity's window is drawn with zero colour saturation.
package com.u2tzjtne.globalgray;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

public class DeviceInfoUtils {
    private static boolean sGlobalGrayEnable;
    private static boolean sRegistered;

    public static void setGlobalGrayEnable(boolean enable) {
        sGlobalGrayEnable = enable;
        if (!sRegistered) {
            Application app = currentApplication();
            if (app != null) {
                app.registerActivityLifecycleCallbacks(new Callbacks());
                sRegistered = true;
            }
        }
    }

    private static void apply(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (sGlobalGrayEnable) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            decor.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            apply(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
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
    }
}

/*
 * Launches the app's launcher activity under Robolectric and follows any chain of activities that
 * finish while starting the next one. It then draws every visible window root into one bitmap,
 * writes that bitmap as a PNG and prints all visible text. When api.dir is set, it first starts an
 * ApiServer on that folder, points api.base.url at it, and shuts the server down at the end.
 * rootViews reads WindowManagerGlobal's private view list by reflection so that dialogs and popups
 * are drawn beside the activity's own window.
 */
package com.sina.anime;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as a device would, from the launcher intent,
 * prints the texts the screen shows and writes a PNG screenshot (-Dstart.png, default
 * target/start.png). With -Dapi.dir=FOLDER the API stand-in serves the JSON files in FOLDER.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("api.dir");
        ApiServer server = null;
        if (dir != null) {
            server = new ApiServer(new File(dir)).start();
            // Set before any activity is built, so requests made during start already go to this
            // server.
            System.setProperty("api.base.url", server.baseUrl());
        }
        // a phone's external storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component name, so whichever activity
        // the manifest marks as launcher is started, with the intent passed on.
        android.app.Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a screen that finished on opening the next (the splash opening the main screen) gives way to it
        Intent next;
        // The loop stops at the first activity that is not finishing or that started nothing. Each
        // successor is built with the intent that started it.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View main = activity.getWindow().getDecorView();
        List<View> roots = rootViews();
        // The activity's decor view is moved to the front of the list, so it is drawn first and
        // other roots are painted over it.
        roots.remove(main);
        roots.add(0, main);
        // The bitmap takes the main window's size, and other roots are drawn into it at offsets.
        Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes areas that no view covers come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            printTexts(root);
            // Other roots are centred by default. For example, a 600x400 dialog on a 1080x1920
            // window lands at (240, 760).
            int left = (main.getWidth() - root.getWidth()) / 2;
            int top = (main.getHeight() - root.getHeight()) / 2;
            // A root whose window gravity is BOTTOM is pinned to the bottom edge instead, with its
            // left offset still centred.
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                top = main.getHeight() - root.getHeight();
            }
            canvas.save();
            // The main root is drawn at the origin, and save/restore undo each translation before
            // the next root is drawn.
            canvas.translate(root == main ? 0 : left, root == main ? 0 : top);
            root.draw(canvas);
            canvas.restore();
        }
        // The start.png property overrides the output path, and the relative default resolves
        // against the working directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        if (server != null) {
            server.shutdown();
        }
    }

    /** The window root views that are showing: not those of a finishing activity or of its dialogs. */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        // WindowManagerGlobal and its mViews list are reached by reflection, because the class is
        // looked up by name and the field is read with setAccessible.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View root : (List<View>) views.get(instance)) {
            android.content.Context owner = null;
            try {
                // Only roots that have an mWindow field reveal an owning context. Other roots keep
                // a null owner and are kept when they are visible and attached.
                java.lang.reflect.Field window = root.getClass().getDeclaredField("mWindow");
                window.setAccessible(true);
                owner = ((Window) window.get(root)).getContext();
            } catch (NoSuchFieldException notDecor) {
                // a popup's root: shown while attached
            }
            // Unwraps context wrappers until an Activity or a non-wrapper is reached, so a
            // dialog's wrapped context leads back to its activity.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof android.app.Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // A root is dropped as finished only when its owner is a finishing Activity. Otherwise
            // visibility and attachment decide.
            boolean finished = owner instanceof android.app.Activity && ((android.app.Activity) owner).isFinishing();
            if (!finished && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /**
     * Depth-first walk that prints the non-empty text of each TextView in child order, skipping a
     * whole subtree once a view is not VISIBLE. Subclasses of TextView print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

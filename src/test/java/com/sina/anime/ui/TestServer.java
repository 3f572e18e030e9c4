package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.tortetor.common.AppConstants;
import com.tortetor.common.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local API server the screen tests point the app at (its api.base.url setting), keeping
 * every request it gets, and the waiting and screen opening those tests share.
 */
public final class TestServer {

    /** Answers a request by its path after /v2/. */
    interface Answers {
        MockResponse answer(String path, RecordedRequest request);
    }

    private final MockWebServer server = new MockWebServer();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    TestServer(Answers answers) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                return answers.answer(path, request);
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    void shutdown() throws IOException {
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    HttpUrl url(String path) {
        return server.url(path);
    }

    /** The first request to this path (after /v2/). */
    RecordedRequest request(String path) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    /** Every request to this path (after /v2/), in order. */
    List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** An API answer of success around this data. */
    static String ok(String data) {
        return "{\"code\":1,\"message\":\"\",\"data\":" + data + "}";
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** A picture answer: a PNG of this size in one colour. */
    public static MockResponse png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        okio.Buffer buffer = new okio.Buffer();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(buffer);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most about thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    interface Opener {
        void open(Activity caller);
    }

    /** Opens a screen as the app does from a plain caller screen; checks it is the one meant. */
    static <T extends Activity> T open(Class<T> type, Opener opener) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        opener.open(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A returning user starts the app from the launcher; the splash goes on to the main screen. */
    static NativeMainActivity openMain() {
        SpUtils.getInstance().putBoolean(FirstPrivacyConfirmDialog.IS_SHOW_FIRST_PRIVACY_DIALOG_KEY, true);
        SpUtils.getInstance().putBoolean(AppConstants.SP_GENDER_SELECTED, true);
        SpUtils.getInstance().putLong("REQUEST_READ_PHONE_STATE_TIME", System.currentTimeMillis());
        // the feed's first-visit guide was shown on an earlier visit
        SpUtils.getInstance().putBoolean("RECOMMNED_GUIDE_PAGE", true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), intent.getComponent().getClassName());
        NativeMainActivity activity = Robolectric.buildActivity(NativeMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The app has handled the order the server created: its loading dialog is gone. */
    static void waitForOrderHandled() {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A device with WeChat on it. */
    static void installWeChat() {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The first text view (depth first) under the view that shows exactly this text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        return null;
    }

    /** Waits for a shown dialog of this type on the screen and returns it. */
    static DialogFragment dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        waitFor(() -> findDialog(activity, type) != null);
        return findDialog(activity, type);
    }

    static DialogFragment findDialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** the list item a view sits in: the item view takes the tap */
    static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Checks that a user can see the view: laid out, shown, with a size, inside its window. */
    static void assertShown(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(view + " lies outside its window", view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
    }

    /** A finger's tap at the centre of the view where it is on screen, given to its window. */
    static void tap(View view) {
        assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * A new process starts with no remembered tap; the click guard's times (ClickUtils) are static
     * and the test clock restarts with each test, so each test forgets the taps of the one before.
     */
    static void forgetTaps() throws ReflectiveOperationException {
        for (String name : new String[]{"lastClickTime", "lastDoubleClickTime"}) {
            java.lang.reflect.Field field = com.tortetor.common.utils.ClickUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicLong) field.get(null)).set(0);
        }
    }

    /** A tap as tap() gives it, a second later: past the app's fast-click guard (ClickUtils). */
    static void tapAfterGuard(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(view);
    }

    /** A finger's tap (DOWN, UP) at this point of the window whose root view is given. */
    static void tapAt(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Draws the window a view is in to target/screens/NAME.png, to be looked at. */
    static void draw(View view, String name) {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks a shown text stands out from the first solid background behind it (lightness apart by 100 of 255). */
    static void assertReadable(TextView text) {
        assertShown(text);
        int back = Color.WHITE;
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null && v.getBackground().getConstantState() != null) {
                android.graphics.drawable.Drawable d = v.getBackground().getConstantState().newDrawable();
                Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, 8, 8);
                d.draw(new Canvas(b));
                if (Color.alpha(b.getPixel(4, 4)) > 200) {
                    back = b.getPixel(4, 4);
                    break;
                }
            }
        }
        double apart = Math.abs(lightness(text.getCurrentTextColor()) - lightness(back));
        assertTrue(text.getText() + ": text " + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(back), apart >= 100);
    }

    static double lightness(int c) {
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }

    /** The colour drawn behind a view's text, beside its words near its left edge. */
    static int backOf(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + view.getWidth() / 10, at[1] + view.getHeight() / 2);
    }

    /** The contrast ratio of two colours (WCAG relative luminance), e.g. a text's and backOf its view. */
    static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** the first view is drawn above the second on the screen (e.g. the title bar above the list) */
    static void assertAbove(View top, View below) {
        int[] a = new int[2], b = new int[2];
        top.getLocationInWindow(a);
        below.getLocationInWindow(b);
        assertTrue(top + " is not above " + below, a[1] + top.getHeight() <= b[1] && below.getHeight() > 0);
    }
}

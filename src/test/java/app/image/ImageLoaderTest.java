/*
 * Serves generated PNGs from a MockWebServer, loads them into ImageViews through ImageLoader, and
 * reads back the bitmap each view ends up showing. NATIVE graphics mode gives real pixel data, so
 * colours and transparency can be checked. After each load the main looper is idled until the view
 * holds a BitmapDrawable, for at most 30 seconds.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ImageLoader fetches an image URL (with the image version parameter) through Glide into an
 * ImageView, with the loader's transformation applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadSimpleAndRounded_showTheServedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        server.enqueue(png(40, 20, Color.RED));
        ImageView simple = view(activity);
        ImageLoader.loadSimple(activity, server.url("/img/a.png").toString(), 0, simple);
        // Idling the looper first lets the load be dispatched before the test blocks on
        // takeRequest.
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/img/a.png", request.getRequestUrl().encodedPath());
        // Only the presence of image_version is checked, not its value.
        assertNotNull(request.getRequestUrl().queryParameter("image_version"));
        Bitmap shown = await(simple);
        // The centre pixel is sampled because it keeps the served colour whatever scaling the view
        // applies.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // the rounded loader center-crops and clears the corners
        server.enqueue(png(40, 40, Color.BLUE));
        ImageView rounded = view(activity);
        ImageLoader.loadRounded(activity, server.url("/img/b.png").toString(), 8, 0, rounded);
        shown = await(rounded);
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    /**
     * Fixed 100x100 layout params give each load a target size, although the view is never added
     * to a layout.
     */
    private static ImageView view(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    /**
     * Encodes a solid-colour bitmap of the given size as PNG straight into an okio Buffer, which
     * becomes the response body. For example, png(40, 20, Color.RED) serves a 40x20 all-red image.
     */
    private static MockResponse png(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Buffer buffer = new Buffer();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(buffer);
    }

    private static Bitmap await(ImageView view) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Any drawable that is not a BitmapDrawable, or none at all, keeps the loop waiting. On
        // timeout the failure message names whatever drawable was there.
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable drawable = view.getDrawable();
        assertTrue("no image reached the view: " + drawable, drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }
}

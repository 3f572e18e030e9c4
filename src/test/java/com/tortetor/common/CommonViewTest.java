/*
 * Builds the shared views directly on the Robolectric application context and checks what they
 * show. It covers text colour per state, the refresh header's state codes as it is pulled and
 * released, the countdown's first text and the pixel drawn at one corner. The header and countdown
 * tests run the main looper by hand. The corner test uses native graphics so that draw really
 * fills the bitmap.
 */
package com.tortetor.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.tortetor.common.view.InkImageView;
import com.tortetor.common.view.TimeRunTextView;
import com.tortetor.common.view.statebutton.StateButton;
import com.tortetor.common.widget.xrv.RefreshHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared views: StateButton's three state colours, the list's pull-to-refresh header, the
 * countdown text and InkImageView's placeholder corners.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewTest {

    @Test
    public void stateButtonShowsEachStatesTextColour() {
        StateButton button = new StateButton(RuntimeEnvironment.getApplication());
        // The argument order is normal, pressed, disabled. Pressed reads GREEN, the enabled
        // unpressed button reads RED and the disabled button reads GRAY.
        button.setStateTextColor(Color.RED, Color.GREEN, Color.GRAY);
        int[] pressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
        assertEquals(Color.GREEN, button.getTextColors().getColorForState(pressed, 0));
        assertEquals(Color.RED, button.getCurrentTextColor());
        button.setEnabled(false);
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        // The count-down of CustomerCountDownTimer: one colour for all three.
        button.setEnabled(true);
        // The three-argument setTextColor gives all three states one colour in a single call.
        button.setTextColor(Color.BLUE, Color.BLUE, Color.BLUE);
        assertEquals(Color.BLUE, button.getCurrentTextColor());
    }

    @Test
    public void refreshHeaderStartsARefreshOnlyWhenPulledPastItsHeight() {
        RefreshHeaderView header = new RefreshHeaderView(RuntimeEnvironment.getApplication());
        // The header's maximum height is the threshold. A pull of half of it leaves state 0, and
        // release gives false; a pull of more than it gives state 1.
        int max = header.getMaxHeaderHeight();
        header.onPull(max / 2f);
        assertEquals(0, header.getState());
        assertFalse(header.release());

        header.onPull(max + 10);
        assertEquals(1, header.getState());
        assertTrue(header.release());
        // States seen in this test: 0 when pulled short, 1 when pulled past the height, 2 while
        // refreshing after a release, and 3 after completeRefresh.
        assertEquals(2, header.getState());
        // A second release while refreshing starts nothing new.
        assertFalse(header.release());
        header.completeRefresh();
        assertEquals(3, header.getState());
    }

    @Test
    public void refreshHeaderStaysOpenWhileRefreshing() {
        // The lists' header keeps its default progress view (no Lottie).
        RefreshHeaderView header = new RefreshHeaderView(RuntimeEnvironment.getApplication());
        header.onPull(header.getMaxHeaderHeight() + 10);
        assertTrue(header.release());
        // One second of looper time lets any release animation run. The header is still at full
        // height and in state 2 afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(header.getMaxHeaderHeight(), header.getVisibleHeight());
        assertEquals(2, header.getState());
    }

    @Test
    public void countdownStartsFromTheWholeTimeRoundedUp() throws InterruptedException {
        TimeRunTextView timer = new TimeRunTextView(RuntimeEnvironment.getApplication(), null);
        // Five hours plus 1 ms: the first text rounds the remainder up to the next whole second,
        // 05:00:01, not down to 05:00:00.
        timer.startCountdown(5 * 3600 * 1000L + 1, 2);
        // The text is not set at once, so the loop sleeps and runs the main looper until text
        // appears, for up to 100 tries of 20 ms.
        for (int i = 0; i < 100 && timer.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cancelled before the read so that no later tick replaces the first text.
        timer.cancelTimer();
        assertEquals("05:00:01", timer.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inkPlaceholderIsRedrawnWithNewCorners() {
        // A recycled cover: bound first with only the top corners rounded, then with all four.
        InkImageView view = new InkImageView(RuntimeEnvironment.getApplication(), null);
        view.setCorners(20, 20, 0, 0);
        // Laid out by hand at 200 by 200, since the view has no parent to do it.
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The bottom-left pixel is opaque while that corner is square (radius 0).
        assertEquals(255, Color.alpha(bitmap.getPixel(0, 199)));

        view.setCorners(20, 20, 20, 20);
        // Cleared so that the second check sees only the new drawing.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        // With that corner now rounded at radius 20, the corner pixel is transparent only if the
        // placeholder is drawn again with the new corners.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 199)));
    }
}

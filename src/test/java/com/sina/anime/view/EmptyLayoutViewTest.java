/*
 * Drives one EmptyLayoutView through loading, error, empty, login and dismissed states in a single
 * test. Counters bumped by the listeners show which callback each button tap reaches. The test
 * reads the view's package-visible fields directly to see which parts each state shows.
 */
package com.sina.anime.view;

import android.os.Looper;
import android.view.View;

import com.sina.anime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * EmptyLayoutView, the loading/empty/error cover of the list screens: each state shows its parts,
 * the error's button turns the view back to loading and asks the screen to retry, and dismissing
 * hides it and tells the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutViewTest {

    /**
     * Each listener call bumps one of these, so every step can assert how many calls it caused.
     */
    private int retries;
    private int otherActions;
    private int dismissed;

    @Test
    public void loadingErrorRetryEmptyAndDismiss() {
        EmptyLayoutView view = new EmptyLayoutView(RuntimeEnvironment.getApplication());
        view.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                retries++;
            }

            @Override
            public void onMultiFunction(int currentFunction) {
                otherActions++;
            }
        });
        // The dismiss listener ignores its argument and only counts.
        view.addOnDismissListener(iterator -> dismissed++);

        view.loadingLayout();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.mProgressBar.getVisibility());
        assertEquals(View.GONE, view.mEmptyGroupView.getVisibility());

        view.failedLayout("no network");
        assertEquals(EmptyLayoutView.EMPTY_ERROR, view.currentFunction);
        assertEquals(View.GONE, view.mProgressBar.getVisibility());
        assertEquals("no network", view.mTextEmpty.getText().toString());
        assertEquals(View.VISIBLE, view.mBtnMultiFunction.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_refresh), view.mBtnMultiFunction.getText().toString());

        // The error state's button goes to onRetry, not onMultiFunction, and the view switches
        // back to loading on its own before the screen answers.
        view.mBtnMultiFunction.performClick();
        assertEquals(1, retries);
        assertEquals("retry shows loading again", View.VISIBLE, view.mProgressBar.getVisibility());

        // The NO_BTN kind keeps the message but hides the button.
        view.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, "nothing here");
        assertEquals("nothing here", view.mTextEmpty.getText().toString());
        assertEquals(View.GONE, view.mBtnMultiFunction.getVisibility());

        // The text passed here is null; the login kind's button is routed to onMultiFunction,
        // which the next assertions confirm by leaving retries at 1.
        view.emptyLayout(EmptyLayoutView.EMPTY_LOGIN, null);
        // A second tap within half a second is dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.mBtnMultiFunction.performClick();
        assertEquals("the login button is the screen's own action", 1, otherActions);
        assertEquals(1, retries);

        // dismissEmpty both hides the view and calls the registered dismiss listener once.
        view.dismissEmpty();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, dismissed);
    }
}

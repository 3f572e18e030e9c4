/*
 * Runs the ad library's reward flow against its demo reward activity, with no ad ever filled. Each
 * test opens that activity, registers it on AppActivityStack as the app does for started screens,
 * starts a request, and lets pending work run with idle(). It then checks the loading dialog or
 * the errors that the recording listener collected. tearDown takes the activity off the stack
 * again so it does not carry over into the next test.
 */
package com.tortetor.ad;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.demo.AdBdRewardAcitivty;
import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.common.app.AppActivityStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sina.anime.ui.TestServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads through the GroMore stand-in, which never fills: the reward request shows its loading
 * dialog, then the no-fill error reaches the listener and the screen goes on.
 */
@RunWith(RobolectricTestRunner.class)
// The app's Application (which also fills AppActivityStack) needs ApplicationInit, not in the build yet.
public class AdJobsTest {
    /**
     * Kept so tearDown can find the activity that open() registered.
     */
    private ActivityController<AdBdRewardAcitivty> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            AppActivityStack.getInstance().removeActivity(controller.get());
        }
    }

    @Test
    public void rewardDemo_noFill_dismissesTheLoadingDialog_andTheFeedStaysEmpty() {
        AdBdRewardAcitivty activity = open();
        idle();
        // Before any button press the demo's list adapter holds no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_bd_reward).performClick();
        // The latest dialog is taken right after the click and before idle(), while it is still
        // expected to be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        // After the no-fill result the dialog is expected to be closed and the activity to be
        // still running.
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rewardNoFill_reportsARequestError_withItsCode() {
        AdBdRewardAcitivty activity = open();
        List<AdErrorInfo> errors = new ArrayList<>();
        // createAd builds the ad from a vendor's CPM type and a slot id; loadAndShow takes the
        // activity, the listener and two further ids, and only the error callback is recorded.
        AdManager.createAd(AdVendor.GRO_MORE.getCpmType(), "reward-slot").loadAndShow(activity, recorder(errors), "cpm1", "ch1");
        idle();

        assertEquals(1, errors.size());
        AdErrorInfo error = errors.get(0);
        assertEquals(AdErrorType.AD_REQUEST, error.errorType);
        // The failure is a request error, not a failure of the reward callback.
        assertFalse(error.isRewardCallbackError());
        error.showErrorToast();
        // The toast text carries the error's code in brackets.
        assertEquals("出错啦[01-20001]~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardWithoutNetwork_reportsNoNetwork_andShowsNoDialog() {
        AdBdRewardAcitivty activity = open();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<AdErrorInfo> errors = new ArrayList<>();

        AdManager.createAdLoader(AdVendor.ByteDance).loadRewardAd(activity, recorder(errors), "cpm1", "ch1");
        idle();

        assertEquals(1, errors.size());
        assertEquals(AdErrorType.AD_NO_NETWORK, errors.get(0).errorType);
        // getLatestDialog stays null, so on this path no loading dialog was opened at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private AdBdRewardAcitivty open() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test clicks them.
        controller = Robolectric.buildActivity(AdBdRewardAcitivty.class).setup();
        // what the app's activity callbacks do for each started screen
        AppActivityStack.getInstance().addActivity(controller.get());
        return controller.get();
    }

    /**
     * Records only onAdError calls; all other callbacks do nothing.
     */
    private static RewardAdListener recorder(List<AdErrorInfo> errors) {
        return new RewardAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoCached() {
            }

            @Override
            public void requestServiceReward(Object ad, RewardServiceCallback callback) {
            }

            @Override
            public void onAdRewardVerify(Object ad) {
            }

            @Override
            public void onAdClose(Object ad) {
            }

            @Override
            public void onAdError(Object ad, AdErrorInfo error) {
                errors.add(error);
            }
        };
    }
}

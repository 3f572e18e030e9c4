/*
 * Exercises the shared utilities under Robolectric, moving the main looper's clock for time-based
 * checks and setting the active network through the shadow ConnectivityManager. Several tests
 * touch singletons or static state: ClickUtils' shared click time, TimeUtils' server time,
 * PayManager's listener, RxBus and TouchStatHelper's counters. The click test starts with
 * resetClickTime, and the time test ends by syncing back to the device clock. The pay test clears
 * its listener, and the stat test compares against the counts it first read.
 */
package com.tortetor.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tortetor.common.event.RxBus;
import com.tortetor.common.pay.PayListener;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.statistic.TouchStatHelper;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.ProcessUtils;
import com.tortetor.common.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the common utilities the screens rest on: tap de-bouncing, network type, the
 * process check of start-up, server time, price text, the history day label, the pay outcome and
 * the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs what is due; the click
     * checks rely on ClickUtils reading a clock that this call moves.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fastClickDropsTapsInsideTheWindow() {
        // Clears the shared last-click time so that a tap from an earlier test cannot put this
        // first tap inside the window.
        ClickUtils.resetClickTime();
        assertFalse(ClickUtils.isFastClick());
        advance(200);
        // 200 ms after the first tap falls inside the window, so this tap is reported as fast and
        // dropped.
        assertTrue(ClickUtils.isFastClick());
        // With the window counted from the tap at 0, the next tap comes 600 ms in. The window is
        // therefore longer than 200 ms and at most 600 ms.
        advance(400);
        // 600 ms after the tap that went through: the dropped tap did not move the window.
        assertFalse(ClickUtils.isFastClick());
        ClickUtils.resetClickTime();
        // After a reset, the next tap goes through even though it comes right after another.
        assertFalse(ClickUtils.isFastClick());

        // A screen's own holder is independent of the shared one; a null holder holds nothing back.
        AtomicLong holder = new AtomicLong(0);
        // The first tap on a holder at 0 goes through and records its time; the immediate second
        // tap is dropped.
        assertFalse(ClickUtils.isFastClick(holder));
        assertTrue(ClickUtils.isFastClick(holder));
        // A null holder has nowhere to record a time, so both of these taps go through.
        assertFalse(ClickUtils.isFastClick((AtomicLong) null));
        assertFalse(ClickUtils.isFastClick((AtomicLong) null));
    }

    /**
     * Sets the active network on the shadow ConnectivityManager. A negative type sets no active
     * network at all (a null NetworkInfo), and subType carries the mobile network type.
     */
    private static void setNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeMapsTheActiveNetwork() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Codes asserted in this test: 1 for Wi-Fi; 2, 3 and 4 for EDGE, HSPA and LTE mobile; 0
        // for no network.
        assertEquals(1, NetworkUtils.getNetworkType());
        assertTrue(NetworkUtils.isWifi());
        assertTrue(NetworkUtils.isNetworkAvailable());

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(2, NetworkUtils.getNetworkType());
        assertFalse(NetworkUtils.isWifi());
        assertTrue(NetworkUtils.isMobile());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(3, NetworkUtils.getNetworkType());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(4, NetworkUtils.getNetworkType());

        setNetwork(-1, 0);
        assertEquals(0, NetworkUtils.getNetworkType());
        // With no active network, both isConnected and isNetworkAvailable give false.
        assertFalse(NetworkUtils.isConnected());
        assertFalse(NetworkUtils.isNetworkAvailable());
    }

    @Test
    public void startUpRunsInTheMainProcessOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The test process counts as the main process, and a name with the ':preloaddex' suffix is
        // not its name.
        assertTrue(ProcessUtils.isMainProcess(app));
        assertFalse(ProcessUtils.isProcessNamed(app, app.getPackageName() + ":preloaddex"));
    }

    @Test
    public void currentTimeFollowsTheServerClock() {
        // One hour ahead of the device, in seconds, so a result that ignored the server time would
        // be off by 3600.
        long serverSeconds = System.currentTimeMillis() / 1000 + 3600;
        TimeUtils.syncServerTime(serverSeconds);
        // The delta of 2 seconds allows for the clock moving between the sync and the read.
        assertEquals(serverSeconds, TimeUtils.getCurrentTime(), 2);
        // A response without current_time keeps the last server time.
        TimeUtils.setServerTime(0);
        assertEquals(serverSeconds, TimeUtils.getCurrentSeconds(), 2);
        // Puts the server time back on the device clock so that later readers of TimeUtils are not
        // an hour ahead.
        TimeUtils.syncServerTime(System.currentTimeMillis() / 1000);
    }

    @Test
    public void pricesInCentsShowAsYuanAndCountsTakeUnits() {
        // Cents to yuan with trailing zeros dropped: 1250 gives 12.5. In the string form, 6.00
        // gives 6.
        assertEquals("12.5", DateUtils.formatPrice(1250L));
        assertEquals("6", DateUtils.formatPrice("6.00"));
        assertEquals("12.50", DateUtils.formatCents(1250L, "0.00"));
        // parsePrice goes the other way, from yuan text to cents: 6.5 gives 650.
        assertEquals(650L, DateUtils.parsePrice("6.5"));
        assertEquals("15", DateUtils.formatNumber(15, "0.##"));
        DateUtils.NumberUnit wan = new DateUtils.NumberUnit(10000L, "万");
        DateUtils.NumberUnit yi = new DateUtils.NumberUnit(100000000L, "亿");
        // 123456 is at least 10000 but below 100000000, so it is divided by the wan unit to give
        // 12.3456. That is cut DOWN to one place by 0.0, giving 12.3万.
        assertEquals("12.3万", DateUtils.formatWithUnits(123456, RoundingMode.DOWN, "0.0", wan, yi));
        // 150000000 reaches the yi unit and gives 1.5 with HALF_UP and 0.##. 9999 is below the
        // smallest unit, so it gets no suffix.
        assertEquals("1.5亿", DateUtils.formatNumber(150000000, RoundingMode.HALF_UP, "0.##", wan, yi));
        assertEquals("9999", DateUtils.formatNumber(9999, RoundingMode.HALF_UP, "0.##", wan, yi));
    }

    @Test
    public void historyDayLabelReadsYesterdayAcrossTheYear() {
        Calendar day = Calendar.getInstance();
        // 21:00 on the last day of the year, read at 09:00 the next morning: only 12 hours apart,
        // yet on different days and years, and still labelled 昨天. Both times are passed as
        // millisecond strings.
        day.set(2025, Calendar.DECEMBER, 31, 21, 0, 0);
        String read = String.valueOf(day.getTimeInMillis());
        day.set(2026, Calendar.JANUARY, 1, 9, 0, 0);
        assertEquals("昨天", DateTimeUtils.formatDayLabel(read, String.valueOf(day.getTimeInMillis())));
    }

    @Test
    public void payOutcomeReachesTheListenerUntilItsScreenClears() {
        List<String> outcomes = new ArrayList<>();
        // PayManager holds this one listener; each outcome call made before clear() is forwarded
        // to it.
        PayManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(PayType payType) {
                outcomes.add("success " + payType.getValue());
            }

            @Override
            public void onPayCancel(PayType payType) {
                outcomes.add("cancel " + payType.getValue());
            }

            @Override
            public void onPayError(PayType payType, String message) {
                outcomes.add("error " + payType.getValue() + " " + message);
            }
        });
        PayManager.getInstance().onPaySuccess(PayType.WX);
        PayManager.getInstance().payCancel(PayType.QQ);
        // This error entry point takes the pay type as its string value, alipay, not as a PayType.
        PayManager.getInstance().onPayError("alipay", "4000");
        PayManager.getInstance().clear();
        // After clear() this success is not recorded, so the list holds only the three earlier
        // outcomes; onPaySuccess, payCancel and paySuccess are all entry points.
        PayManager.getInstance().paySuccess(PayType.ALI);
        assertEquals("[success wxpay, cancel qqpay, error alipay 4000]", outcomes.toString());
    }

    @Test
    public void busDeliversPostsOnTheMainThread() throws InterruptedException {
        List<Object> received = new ArrayList<>();
        // Collects every object the bus delivers; delivery happens on the main looper, which the
        // test runs by hand with idle().
        Disposable disposable = RxBus.getInstance().subscribe(received::add);
        // The subscription itself is made on the io scheduler: post a probe until one comes through.
        Object probe = new Object();
        // Up to 600 tries of 50 ms, about 30 s in all. The sleep gives the subscription time to
        // come up, and idle() runs the delivery on the main thread.
        for (int i = 0; i < 600 && !received.contains(probe); i++) {
            RxBus.post(probe);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the probe leaves only what is posted once the subscription is known to be live.
        assertTrue("the subscription never came up", received.remove(probe));
        RxBus.post("event");
        shadowOf(Looper.getMainLooper()).idle();
        // Disposed after the idle, by which point "event" has been delivered, so a size of 1 means
        // only it arrived.
        disposable.dispose();
        assertEquals(1, received.size());
    }

    @Test
    public void refreshAndPullUpAreCountedUnderTheirOwnNames() {
        TouchStatHelper stat = TouchStatHelper.getInstance();
        // The singleton's counters may already hold counts from other tests, so the checks compare
        // against these starting values.
        int refreshes = stat.refreshCount;
        int pullups = stat.pullupCount;
        stat.countRefresh();
        stat.countRefresh();
        stat.countPullup();
        assertEquals(refreshes + 2, stat.refreshCount);
        assertEquals(pullups + 1, stat.pullupCount);
    }
}

/*
 * Subscribes to RxBus and waits until the subscription really receives. It then posts a favourite
 * event and a share event and checks that both arrive in order with their fields. Each wait loop
 * idles the main looper because delivery runs on the main thread.
 */
package com.sina.anime.rxbus;

import android.os.Looper;

import com.tortetor.common.event.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event posted on the app's bus reaches a screen that subscribed before, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void followEventReachesSubscriber() throws Exception {
        List<Object> received = new ArrayList<>();
        Disposable disposable = RxBus.observe().subscribe(received::add);
        // The subscription is made on the io scheduler: post a probe until one comes through.
        Object probe = new Object();
        // Up to 600 rounds of 50 ms, about 30 s in all. A probe posted before the subscription is
        // live is lost, so the probe is sent again each round.
        for (int i = 0; i < 600 && !received.contains(probe); i++) {
            RxBus.post(probe);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the subscription never came up", received.remove(probe));

        // Fav type 1 reads as a comic and event type 2 gives a false fav state, as the asserts
        // below expect.
        RxBus.post(new EventFav().setTag("detail").setFavType(1).setEventType(2).setObjectId("c1"));
        new EventShare("post", 1).setObjectId("p1").sendRxBus();
        for (int i = 0; i < 600 && received.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Disposing ends the subscription so that later posts do not reach this list.
        disposable.dispose();

        assertEquals(2, received.size());
        EventFav fav = (EventFav) received.get(0);
        assertTrue(fav.isComic());
        assertFalse(fav.getFavState());
        assertEquals("c1", fav.getObjectId());
        assertEquals("p1", ((EventShare) received.get(1)).id);
    }
}

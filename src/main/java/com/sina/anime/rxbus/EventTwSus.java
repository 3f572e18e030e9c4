/*
 * Carries a feed id and that feed's count for today; sendRxBus posts the instance on RxBus. The
 * no-argument constructor leaves feed_id null and the count at 0.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventTwSus implements Serializable {

    public String feed_id;
    public int feed_today_count;


    public EventTwSus() {

    }

    public void sendRxBus() {
        RxBus.post(this);
    }

    public EventTwSus(String feed_id, int feed_today_count) {
        this.feed_id = feed_id;
        this.feed_today_count = feed_today_count;
    }
}

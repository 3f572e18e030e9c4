package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Result of a coin payment, tagged with the page that started it. payStatus 3 = paid.
 */
public class EventPayMobi {

    public int payStatus;
    public String tag;

    public EventPayMobi(int payStatus, String tag) {
        this.payStatus = payStatus;
        this.tag = tag;
    }

    public boolean isCurrentPage(String tag) {
        return tag != null && tag.equals(this.tag);
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

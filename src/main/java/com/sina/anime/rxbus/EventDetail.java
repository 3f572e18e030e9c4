package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Asks the comic detail to reload. Has no fields.
 */
public class EventDetail {

    public void sendRxBus() {
        RxBus.post(this);
    }
}

/*
 * Holds the exchange result and posts itself on RxBus through sendRxBus, where subscribers read
 * mResult.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Posted after coins were exchanged.
 */
public class EventMobiExchange {

    public int mResult;

    public EventMobiExchange(int result) {
        this.mResult = result;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

/*
 * Carries a sign-in status code and posts itself on RxBus through sendRxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Sign-in result; status 1 = signed in.
 */
public class EventSign {

    public int status;

    public EventSign(int status) {
        this.status = status;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

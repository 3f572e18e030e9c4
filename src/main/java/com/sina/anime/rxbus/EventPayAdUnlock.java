/*
 * Carries a page tag and posts itself on RxBus through sendRxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

public class EventPayAdUnlock {
    public String tag;  //当前页面标识

    public EventPayAdUnlock(String tag) {
        this.tag = tag;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }

}

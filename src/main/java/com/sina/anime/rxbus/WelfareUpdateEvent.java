package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Welfare (credit/coin) state changed; needRefresh asks the welfare screens to reload.
 */
public class WelfareUpdateEvent {

    public boolean needRefresh;

    public WelfareUpdateEvent setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        return this;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

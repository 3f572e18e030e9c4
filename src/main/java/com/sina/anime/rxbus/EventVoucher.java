package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Voucher list changed; isRefresh asks the receivers to reload.
 */
public class EventVoucher {

    public boolean isRefresh;

    public EventVoucher(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

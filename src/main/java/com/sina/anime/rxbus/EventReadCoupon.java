package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Read-coupon list changed. isReadCouponEmpty tells whether the user has none left; isRefresh asks
 * the lists to reload.
 */
public class EventReadCoupon {

    public boolean isReadCouponEmpty;
    public boolean isRefresh;

    public EventReadCoupon(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

package com.sina.anime.rxbus;

/**
 * Discount coupons changed; isRefresh asks the list to reload.
 */
public class EventDiscountCoupon {

    public boolean isRefresh;

    public EventDiscountCoupon(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}

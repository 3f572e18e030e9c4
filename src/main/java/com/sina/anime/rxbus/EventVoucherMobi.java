package com.sina.anime.rxbus;

/**
 * The user picked another voucher of a coin package; pos is its index in the package's list.
 */
public class EventVoucherMobi {

    public int pos;

    public EventVoucherMobi(int pos) {
        this.pos = pos;
    }
}

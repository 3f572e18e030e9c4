/*
 * Carries a recharge outcome code and an optional amount, and posts itself on the RxBus when
 * sendRxBus is called.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

/**
 * @description 充值事件
 */
public class EventRecharge implements Serializable {
    /**
     * 充值成功
     */
    public static final int RECHARGE_SUCCESS = 101;
    /**
     * 充值成功,但是查询到的结果是失败
     */
    public static final int RECHARGE_SUCCESS_BUT_QUERY_FAILED = 102;
    /**
     *  充值取消
     */
    public static final int RECHARGE_CANCEL = 103;
    /**
     *  充值失败
     */
    public static final int RECHARGE_FAILED = 104;

    public int mobi;

    public int eventType;

    public EventRecharge(int eventType, int mobi) {
        this.mobi = mobi;
        this.eventType = eventType;
    }

    /**
     * With this constructor mobi keeps the int default of 0, so listeners cannot tell it apart
     * from a zero amount.
     */
    public EventRecharge(int eventType) {
        this.eventType = eventType;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

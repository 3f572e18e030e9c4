/*
 * Wraps the order check result of a recharge; sendRxBus posts this object on RxBus, so subscribers
 * read the CheckOrderBean stored here.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.event.RxBus;

/**
 * Posted after a coin recharge succeeded.
 */
public class EventMobiRecharge {

    public CheckOrderBean mOrderBean;

    public EventMobiRecharge(CheckOrderBean orderBean) {
        this.mOrderBean = orderBean;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

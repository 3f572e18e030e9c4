/*
 * Carries a locked chapter id and the time its coupon countdown ends; sendRxBus posts the instance
 * on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventPayCoupon implements Serializable {
    public String chapterId;  //被锁定的漫画
    public long payConpousChapterEndRealTime; //倒计时结束的时间搓

    public EventPayCoupon(String chapterId, long payConpousChapterEndRealTime) {
        this.chapterId = chapterId;
        this.payConpousChapterEndRealTime = payConpousChapterEndRealTime;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

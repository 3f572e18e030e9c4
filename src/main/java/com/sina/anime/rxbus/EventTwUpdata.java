/*
 * Carries the current comic's rank number; sendRxBus posts the instance on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventTwUpdata implements Serializable {
    public int rank_no; //当前漫画的排名

    public EventTwUpdata(int rank_no) {
        this.rank_no = rank_no;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

/*
 * Carries the id of a locked chapter; sendRxBus posts the instance itself on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventOrderedLocks implements Serializable {
    public String chapterId;  //被锁定的漫画

    public EventOrderedLocks(String chapterId) {
        this.chapterId = chapterId;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

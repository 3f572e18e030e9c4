/*
 * Carries a locked chapter id, its unlock end time and the share-unlock period, in that
 * constructor order. sendRxBus posts the instance on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventshareLocks implements Serializable {
    public String chapterId;  //被锁定的漫画
    public long unlockChapterEndRealTime;
    public long share_unlock_period; //分享解锁的时长

    public EventshareLocks(String chapterId, long unlockChapterEndRealTime, long share_unlock_period) {
        this.chapterId = chapterId;
        this.unlockChapterEndRealTime = unlockChapterEndRealTime;
        this.share_unlock_period = share_unlock_period;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

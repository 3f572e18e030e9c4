/*
 * Carries a locked chapter id with two end times: when the free wait ends and when the countdown
 * on the page image disappears. sendRxBus posts the instance on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventWait implements Serializable {
    public String chapterId;  //被锁定的漫画
    public long waitFreeEndRealTime;  //免费等待结束时间
    public long waitFreeChapterEndRealTime; //界面图片上的倒计时消失时间

    public EventWait(String chapterId, long waitFreeEndRealTime, long waitFreeChapterEndRealTime) {
        this.chapterId = chapterId;
        this.waitFreeEndRealTime = waitFreeEndRealTime;
        this.waitFreeChapterEndRealTime = waitFreeChapterEndRealTime;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

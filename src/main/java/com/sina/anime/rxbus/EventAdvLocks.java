/*
 * Carries ad-unlock state for a chapter and posts itself on RxBus through sendRxBus. The state is
 * a lock flag, the ad slot id, a page tag, an unlock end time and a default unlock length.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventAdvLocks implements Serializable {
    public long defaultUnlockTime; //默认的解锁的时间长度
    public boolean isLockSus; //是否已经上锁
    public String tag; //页面标志
    public String chapterId; //观看的漫画
    public String cpmId; //当前的广告位id
    public long unlockChapterEndRealTime;


    /**
     * Argument order differs from field order: unlockChapterEndRealTime comes fourth,
     * defaultUnlockTime fifth and tag last.
     */
    public EventAdvLocks(String chapterId, String cpmId, boolean isLockSus, long unlockChapterEndRealTime, long defaultUnlockTime, String tag) {
        this.chapterId = chapterId;
        this.cpmId = cpmId;
        this.defaultUnlockTime = defaultUnlockTime;
        this.tag = tag;
        this.isLockSus = isLockSus;
        this.unlockChapterEndRealTime = unlockChapterEndRealTime;

    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

/*
 * Share event built from a share type and a status, with the shared object's id added by the
 * chained setObjectId; sendRxBus posts it on RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Posted after a share was started. status 1 = shared.
 */
public class EventShare {

    public String id;
    public String shareType;
    public int status;

    public EventShare(String shareType, int status) {
        this.shareType = shareType;
        this.status = status;
    }

    public EventShare setObjectId(String id) {
        this.id = id;
        return this;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Asks the receivers to refresh. Has no fields.
 */
public class RefreshEvent {

    public void post() {
        RxBus.post(this);
    }
}

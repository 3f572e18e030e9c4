package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

/**
 * Whether the follow tabs have something new (hasTip), split by the fan and blog-author tabs.
 */
public class TabStateEvent {

    public boolean hasTip;
    public boolean hasBlogAuthorTip;
    public boolean hasFanTip;

    public TabStateEvent(boolean hasTip, boolean hasBlogAuthorTip, boolean hasFanTip) {
        this.hasTip = hasTip;
        this.hasBlogAuthorTip = hasBlogAuthorTip;
        this.hasFanTip = hasFanTip;
    }

    public void send() {
        RxBus.post(this);
    }
}

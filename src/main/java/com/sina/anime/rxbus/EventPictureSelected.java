package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import sources.selector.bean.MediaBean;

/**
 * A local picture was ticked in the preview.
 */
public class EventPictureSelected {

    public MediaBean media;

    public EventPictureSelected(MediaBean media) {
        this.media = media;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

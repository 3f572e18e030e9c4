package com.sina.anime.rxbus;

import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.tortetor.common.event.RxBus;

/**
 * A comment was liked or unliked; the data tells which comment and its new state.
 */
public class EventZanComment {

    private String tag;
    private ZanCommentListenerParams data;

    public EventZanComment setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventZanComment setData(ZanCommentListenerParams data) {
        this.data = data;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ZanCommentListenerParams getData() {
        return data;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

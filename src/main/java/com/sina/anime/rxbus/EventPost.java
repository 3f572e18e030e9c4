/*
 * Announces either a created post, with its PostBean, or a deleted post, with its id, and posts
 * itself through sendRxBus. Build it with the no-argument constructor, then call addPostSuccess or
 * delPostSuccess. Before either call the state is 0, so isAdd and isDel both return false.
 */
package com.sina.anime.rxbus;

import com.sina.anime.bean.topic.PostBean;
import com.tortetor.common.event.RxBus;

public class EventPost {
    private static final int STATE_SEND_POST_SUCCESS = 1;
    private static final int STATE_DELETE_POST_SUCCESS = 2;

    private int state;

    public PostBean postBean;
    public String postId;

    public EventPost() {
    }


    public void sendRxBus() {
        RxBus.post(this);
    }

    public EventPost addPostSuccess(PostBean postBean) {
        this.state = STATE_SEND_POST_SUCCESS;
        this.postBean = postBean;
        return this;
    }

    public EventPost delPostSuccess(String postId) {
        this.state = STATE_DELETE_POST_SUCCESS;
        this.postId = postId;
        return this;
    }


    public boolean isAdd() {
        return state == STATE_SEND_POST_SUCCESS;
    }

    public boolean isDel() {
        return state == STATE_DELETE_POST_SUCCESS;
    }

}

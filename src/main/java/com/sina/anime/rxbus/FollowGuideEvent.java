package com.sina.anime.rxbus;

/**
 * State of the follow guide (e.g. state 1 = tags submitted).
 */
public class FollowGuideEvent {

    public int state;
    public int type;

    public FollowGuideEvent setState(int state) {
        this.state = state;
        return this;
    }

    public FollowGuideEvent setType(int type) {
        this.type = type;
        return this;
    }
}

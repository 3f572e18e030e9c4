package com.sina.anime.rxbus;

/**
 * A state change (1 = hide the floating banner).
 */
public class StateEvent {

    private int state;

    public StateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

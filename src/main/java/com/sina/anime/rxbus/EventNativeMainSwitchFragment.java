package com.sina.anime.rxbus;

/**
 * The main screen switched to the tab at index.
 */
public class EventNativeMainSwitchFragment {

    public int index;

    public EventNativeMainSwitchFragment(int index) {
        this.index = index;
    }
}

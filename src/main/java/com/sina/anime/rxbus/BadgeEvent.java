package com.sina.anime.rxbus;

/**
 * New unread count for a badge.
 */
public class BadgeEvent {

    private int count;

    public BadgeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

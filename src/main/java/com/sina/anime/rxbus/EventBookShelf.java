package com.sina.anime.rxbus;

/**
 * Download shelf action: eventType (1 = edit, 2 = done, 3/4 = selection changed) from the page at
 * position.
 */
public class EventBookShelf {

    private int eventType;
    private int position;

    public EventBookShelf sendBookData(int eventType, int position) {
        this.eventType = eventType;
        this.position = position;
        return this;
    }

    public int getEventType() {
        return eventType;
    }

    public int getPosition() {
        return position;
    }
}

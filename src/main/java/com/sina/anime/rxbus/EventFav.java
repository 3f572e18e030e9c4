/*
 * Builder-style follow event: the chained setters fill it in, and isComic and isAdd test favType
 * and eventType against 1.
 */
package com.sina.anime.rxbus;

/**
 * Follow/unfollow event. favType 1 = comic, 2 = author; eventType 1 = added, 2 = cancelled.
 */
public class EventFav {

    private String tag;
    private int favType;
    private int eventType;
    private String objectId;

    public EventFav setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventFav setFavType(int favType) {
        this.favType = favType;
        return this;
    }

    public EventFav setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public EventFav setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getFavType() {
        return favType;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isComic() {
        return favType == 1;
    }

    /**
     * Any eventType other than 1, including the default 0 when it was never set, reads as not
     * added.
     */
    public boolean isAdd() {
        return eventType == 1;
    }

    /**
     * getFavState is the same check as isAdd.
     */
    public boolean getFavState() {
        return isAdd();
    }
}

/*
 * Builder-style like event: chained setters fill in the object type, id, tag and like state, and
 * the getters read them back.
 */
package com.sina.anime.rxbus;

/**
 * Like/unlike event. objectType 2 = post, 3 = chapter.
 */
public class EventZan {

    private int objectType;
    private String objectId;
    private String tag;
    private boolean isZan;

    public EventZan setObjectType(int objectType) {
        this.objectType = objectType;
        return this;
    }

    public EventZan setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public EventZan setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventZan setIsZan(boolean isZan) {
        this.isZan = isZan;
        return this;
    }

    /**
     * The getters use shorter names than the setters: getObjType and getObjId return what
     * setObjectType and setObjectId stored.
     */
    public int getObjType() {
        return objectType;
    }

    public String getObjId() {
        return objectId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isZan() {
        return isZan;
    }
}

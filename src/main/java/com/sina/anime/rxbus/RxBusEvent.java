package com.sina.anime.rxbus;

/**
 * A generic bus event raised outside the native screens (React Native, push receiver): its source,
 * type, action, object and optional payload.
 */
public class RxBusEvent {

    public String source;
    public int eventType;
    public int action;
    public String objectId;
    public Object data;

    public RxBusEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public RxBusEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public RxBusEvent setAction(int action) {
        this.action = action;
        return this;
    }

    public RxBusEvent setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public RxBusEvent setEvent(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
        return this;
    }
}

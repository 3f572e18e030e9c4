/*
 * Mutable builder-style event in which each setter returns this, so an event can be set up in one
 * chained expression. Several setters and getters are aliases that write or read the same value
 * under other names, so a subscriber can read a field by a different name than the sender used.
 */
package com.sina.anime.rxbus;

/**
 * Generic event of the older feed screens: type/subType say what changed (e.g. type 4 = weibo
 * like), action/operate what was done, id/objectId/targetId on which object, and checked/flag the
 * new state. data carries an id as text.
 */
public class BusEvent {

    private int type;
    private int subType;
    private int action;
    private int eventType;
    private int objectType;
    private int targetType;
    private String id;
    private String objectId;
    private String targetId;
    private String data;
    private boolean checked;

    public BusEvent setType(int type) {
        this.type = type;
        return this;
    }

    public BusEvent setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public BusEvent setAction(int action) {
        this.action = action;
        return this;
    }

    /**
     * setOperate only forwards to setAction, and getAction returns the value either way.
     */
    public BusEvent setOperate(int operate) {
        return setAction(operate);
    }

    public BusEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * Writes objectType and targetType together; no other setter touches targetType, so
     * getTargetType always equals getObjectType.
     */
    public BusEvent setObjectType(int objectType) {
        this.objectType = objectType;
        this.targetType = objectType;
        return this;
    }

    /**
     * One id fills four fields: after setId("42"), getId, getObjectId, getTargetId and getData all
     * return "42". setObjectId also goes through here.
     */
    public BusEvent setId(String id) {
        this.id = id;
        this.objectId = id;
        this.targetId = id;
        this.data = id;
        return this;
    }

    public BusEvent setObjectId(String objectId) {
        return setId(objectId);
    }

    public BusEvent setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * setState and setStatus both store into checked, which isChecked or getFlag reads back.
     */
    public BusEvent setState(boolean state) {
        return setChecked(state);
    }

    public BusEvent setStatus(boolean status) {
        return setChecked(status);
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getAction() {
        return action;
    }

    public int getEventType() {
        return eventType;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean getFlag() {
        return checked;
    }
}

/*
 * Carries one like change as a plain value object: each setter stores one field and returns this,
 * so an event is built in one chain such as new ZanEvent().setId(id).setZan(true).
 */
package com.sina.anime.rxbus;

/**
 * A like was set or taken back on an object (id, targetType 0 = comic, 1 = picture).
 */
public class ZanEvent {

    private int type;
    private int targetType;
    private String id;
    private boolean zan;

    public ZanEvent setType(int type) {
        this.type = type;
        return this;
    }

    public ZanEvent setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public ZanEvent setId(String id) {
        this.id = id;
        return this;
    }

    public ZanEvent setZan(boolean zan) {
        this.zan = zan;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same id as getId.
     */
    public String getObjectId() {
        return id;
    }

    public boolean isZan() {
        return zan;
    }
}

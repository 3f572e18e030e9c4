/*
 * Describes a download change as one of the type constants below, plus either a comic id or an
 * on/off flag. Values are set through chained sendData and sendType calls. Each overload writes
 * only its own fields, so a reused instance keeps values from earlier calls.
 */
package com.sina.anime.rxbus;

public class EventDownLoad {
    //状态变化
    public static final int EVENT_SET_TOGGLE_BUTTON_STATE = 1;
    //任务变化 添加删除
    public static final int Event_ADD_NEW_TASK = 2;
    //非wifi状态下断开任务
    public static final int Event_NO_WIFI_CUT = 3;

    //节点标识
    private int EventType;
    //如果是下载的某一个 返回漫画id储存
    private String comicId;
    //状态返回false或者true
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public String getComicId() {
        return comicId;
    }

    public int getEventType() {
        return EventType;
    }

    public EventDownLoad sendData(int eventType, String comicId) {
        this.EventType = eventType;
        this.comicId = comicId;
        return this;
    }

    public EventDownLoad sendType(int eventType) {
        this.EventType = eventType;
        return this;
    }

    public EventDownLoad sendData(int eventType, boolean isOpen) {
        this.EventType = eventType;
        this.isOpen = isOpen;
        return this;
    }
}

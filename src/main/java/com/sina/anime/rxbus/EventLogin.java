/*
 * Immutable login result built in one constructor call; isLogin checks the code for 10001, and
 * isFromPage tells a page whether it raised the event.
 */
package com.sina.anime.rxbus;

/**
 * Login or logout result. code 10001 = login, 10004 = logout.
 */
public class EventLogin {

    private int code;
    private boolean success;
    private String fromPage;

    public EventLogin(int code, boolean success, String fromPage) {
        this.code = code;
        this.success = success;
        this.fromPage = fromPage;
    }

    public int getCode() {
        return code;
    }

    public boolean isLogin() {
        return code == 10001;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A null page never matches, and a null fromPage matches nothing.
     */
    public boolean isFromPage(String page) {
        return page != null && page.equals(fromPage);
    }
}

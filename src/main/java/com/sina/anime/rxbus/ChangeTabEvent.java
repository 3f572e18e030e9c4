package com.sina.anime.rxbus;

/**
 * Login state change seen by the tabs. type/code 10001 = logged in, 10004 = logged out.
 */
public class ChangeTabEvent {

    private int type;
    private boolean loginChanged;

    public ChangeTabEvent(int type, boolean loginChanged) {
        this.type = type;
        this.loginChanged = loginChanged;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public boolean isLoggedIn() {
        return type == 10001;
    }

    public boolean isLoginChanged() {
        return loginChanged;
    }
}

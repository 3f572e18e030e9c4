/*
 * Carries a numeric code and an optional source tag; isLogin and isRefresh compare the code with
 * the constants.
 */
package com.sina.anime.rxbus;

/**
 * Event carrying a result code (10001 = logged in, 10004 = logged out) and the page that raised it.
 */
public class CodeEvent {

    public static final int CODE_LOGIN = 10001;
    public static final int CODE_LOGOUT = 10004;
    public static final int CODE_REFRESH = 10002;

    private int code;
    private String source;

    public CodeEvent(int code) {
        this.code = code;
    }

    public CodeEvent(int code, String source) {
        this.code = code;
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    /**
     * False when the argument is null, and also when the event was built without a source, since
     * the one-argument constructor leaves the source null.
     */
    public boolean matches(String source) {
        return source != null && source.equals(this.source);
    }

    public boolean isLogin() {
        return code == CODE_LOGIN;
    }

    public boolean isRefresh() {
        return code == CODE_REFRESH;
    }
}

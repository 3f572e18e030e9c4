/*
 * Carries a response code and message: setResult fills both and returns this for chaining, and the
 * predicates test the code against two fixed values or compare the message.
 */
package com.tortetor.common.event;

/**
 * @des 响应状态类
 */
public class ResponseStatus {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 是否未登录
     */
    public boolean isLoginRequired() {
        return 10001 == code;
    }

    public boolean isForbidden() {
        return 10004 == code;
    }

    /**
     * 判断是否是指定message
     */
    public boolean isMessageEqual(String targetMsg) {
        // A null target gives false, even when message is also null.
        return null != targetMsg && targetMsg.equals(message);
    }

    public ResponseStatus setResult(int code, String msg) {
        this.code = code;
        this.message = msg;
        return this;
    }
}

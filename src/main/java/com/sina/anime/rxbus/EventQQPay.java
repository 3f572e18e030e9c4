/*
 * Holds the outcome of a payment as a success flag, an error text and a cancel flag, each readable
 * and writable. It has no posting method of its own.
 */
package com.sina.anime.rxbus;

public class EventQQPay {
    private boolean isSuccess;
    private String error;
    private boolean isCancel = false;

    public EventQQPay(boolean isSuccess, String error, boolean isCancel) {
        this.isSuccess = isSuccess;
        this.error = error;
        this.isCancel = isCancel;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public boolean isSuccess() {
        return (isSuccess);
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * This form leaves error null and isCancel false.
     */
    public EventQQPay(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

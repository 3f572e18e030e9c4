/*
 * Holds an ad error's type, code and message, formats the type and code as text, and chooses the
 * toast text by error type.
 */
package com.tortetor.ad.error;

import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.enumeration.AdStyle;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.common.utils.toast.ToastUtils;

public class AdErrorInfo {
    public AdErrorType errorType;
    public int code;
    public String message;

    public AdErrorInfo(AdVendor vendor, AdStyle style, AdErrorType errorType, int code, String message) {
        this.errorType = errorType;
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins the type's value and the code with a dash, e.g. a null type with code 7 gives "00-7".
     */
    public String getErrorCodeText() {
        StringBuilder builder = new StringBuilder();
        if (errorType != null) {
            builder.append(errorType.getValue());
        } else {
            builder.append("00");
        }
        builder.append("-").append(code);
        return builder.toString();
    }

    /**
     * True only for server-callback errors with exactly this code; the two checks below use codes
     * 22 and 2.
     */
    public boolean isServerErrorCode(int code) {
        return this.errorType == AdErrorType.AD_ADV_CALLBACK_SERVER_ERROR && this.code == code;
    }

    public boolean isRewardCallbackError() {
        return isServerErrorCode(22);
    }

    public boolean isNoFillError() {
        return isServerErrorCode(2);
    }

    /**
     * Callback errors show the raw message; network and all other errors show fixed text with the
     * code text in brackets.
     */
    public void showErrorToast() {
        if (errorType == AdErrorType.AD_NO_NETWORK) {
            ToastUtils.show(String.format("网络出错啦[%s]~", getErrorCodeText()));
        } else if (errorType == AdErrorType.AD_ADV_CALLBACK || errorType == AdErrorType.AD_ADV_CALLBACK_SERVER_ERROR) {
            ToastUtils.show(message);
        } else {
            ToastUtils.show(String.format("出错啦[%s]~", getErrorCodeText()));
        }
    }
}

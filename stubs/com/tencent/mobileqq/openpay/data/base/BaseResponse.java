package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in for the QQ wallet SDK's BaseResponse: an answer from mobile QQ (retCode 0 = success,
 * -1 = cancelled by the user).
 */
public class BaseResponse {
    public int retCode;
    public String retMsg;
    public String apiName;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

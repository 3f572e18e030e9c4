package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat OpenSDK's BaseResp: WeChat's answer (errCode 0 = ok, -2 = cancelled).
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}

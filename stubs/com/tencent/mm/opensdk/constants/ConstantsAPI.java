package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for WeChat OpenSDK's ConstantsAPI: command types of requests and responses.
 */
public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
    int COMMAND_OPEN_BUSINESS_WEBVIEW = 25;
}

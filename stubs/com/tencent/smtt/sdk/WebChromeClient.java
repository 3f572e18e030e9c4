package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebChromeClient.
 */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}

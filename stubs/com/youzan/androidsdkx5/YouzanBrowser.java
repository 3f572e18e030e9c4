package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Youzan's X5 shop browser: a WebView that keeps the shop session and the page
 * events the app subscribes to.
 */
public class YouzanBrowser extends WebView {
    private final List<Object> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Object event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        this.token = null;
    }

    public void receiveFile(int requestCode, Intent data) {
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}

package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's ThemedReactContext: the context views of a React root are made with.
 */
public class ThemedReactContext extends ReactContext {
    private final ReactContext reactApplicationContext;

    public ThemedReactContext(ReactContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public android.app.Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}

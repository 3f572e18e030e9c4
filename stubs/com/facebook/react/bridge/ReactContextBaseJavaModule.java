package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for React Native's ReactContextBaseJavaModule: base of the app's native modules.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public abstract String getName();

    public Map<String, Object> getConstants() {
        return null;
    }

    /** Called when the bridge is torn down; this stand-in never tears it down. */
    public void onCatalystInstanceDestroy() {
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}

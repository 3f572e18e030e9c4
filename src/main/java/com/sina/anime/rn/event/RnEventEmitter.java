/*
 * Sends named events with a payload from native code to JavaScript through the shared React
 * context.
 */
package com.sina.anime.rn.event;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sina.anime.rn.manager.ReactBundleLoader;

/**
 * 原生向 JS 发事件：通过共用的 React 上下文发给 JS 的 DeviceEventEmitter
 */
public class RnEventEmitter {

    public static void send(String eventName, Object data) {
        // Calling getReactInstanceManager here builds the shared manager if it does not exist yet.
        ReactContext reactContext = ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext();
        // Before a React context exists, the event is dropped without notice.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }
}

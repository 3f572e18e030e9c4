/*
 * Exposes a React Native bridge module through which JavaScript asks whether the user is logged in
 * and gets the answer as a promise.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.sharesdk.login.LoginHelper;

public class LoginModule extends ReactContextBaseJavaModule {

    private static String REACT_CLASS = "LoginModule";

    public LoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 判断是否登录，
     * @param promise
     */
    @ReactMethod
    public void isLogin(Promise promise){
        try {
            // Resolves with LoginHelper's boolean login state; any exception rejects the promise
            // instead.
            promise.resolve(LoginHelper.isLogin());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

}

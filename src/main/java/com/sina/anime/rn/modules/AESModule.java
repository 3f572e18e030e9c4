/*
 * Exposes AES encryption and decryption to React Native as "AESToolModule", passing each call to
 * AesHelper with a fixed integer mode per method. Results go back through the callback as (result,
 * null). When AesHelper.enabled is false, or any Throwable is thrown, the callback gets (null,
 * null), so JS cannot tell a disabled helper from a failure.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.dev.AesHelper;

public class AESModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "AESToolModule";

    public AESModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     *  @desc   aes加密
     *  @param  content 明文内容
     *  @param  callback 执行回调
     */
    @ReactMethod
    public void encrypt(String content, Callback callback) {
        // With no callback there is nowhere to report, so no work is done.
        if (callback == null) {
            return;
        }

        try {
            if (AesHelper.enabled) {
                callback.invoke(AesHelper.encrypt(getReactApplicationContext(), content, 1), null);
            } else {
                callback.invoke(null, null);
            }
        } catch (Throwable throwable) {
            callback.invoke(null, null);
        }
    }

    /**
     *  @desc   aes解密
     *  @param  content 密文内容
     *  @param  callback 执行回调
     */
    @ReactMethod
    public void decrypt(String content, Callback callback) {
        if (callback == null) {
            return;
        }
        try {
            if (AesHelper.enabled) {
                // Passes mode 2, where encrypt passes 1 and encryptTJ passes 3; AesHelper receives
                // the mode as given.
                callback.invoke(AesHelper.decrypt(getReactApplicationContext(), content, 2), null);
            } else {
                callback.invoke(null, null);
            }
        } catch (Throwable throwable) {
            callback.invoke(null, null);
        }

    }


    /**
     *  @desc   aes加密for tj
     *  @param  content 明文内容
     *  @param  callback 执行回调
     */
    @ReactMethod
    public void encryptTJ(String content, Callback callback) {
        if (callback == null) {
            return;
        }

        try {
            // Same flow as encrypt except for mode 3.
            if (AesHelper.enabled) {
                callback.invoke(AesHelper.encrypt(getReactApplicationContext(), content, 3), null);
            } else {
                callback.invoke(null, null);
            }
        } catch (Throwable throwable) {
            callback.invoke(null, null);
        }
    }

}

/*
 * Lets React Native read and change the user's gender setting: reads come straight from shared
 * preferences under AppConstants.GENDER_KEY, and writes are passed to SexSkinUtils.changeSex.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tortetor.common.AppConstants;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.SpUtils;

public class GenderModule extends ReactContextBaseJavaModule {
    private static final String REACT_MODULE = "GenderModule";

    public GenderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_MODULE;
    }


    @ReactMethod
    public void getGender(Callback callback) {
        try {
            // Falls back to AppConstants.DEFAULT_GENDER when nothing is stored; the callback gets
            // that single string with no error argument, and on an exception it is not called.
            callback.invoke(SpUtils.getInstance().getString(AppConstants.GENDER_KEY,AppConstants.DEFAULT_GENDER));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @ReactMethod
    public void setGender(String gender) {
        try {
            // JS receives no result from this call, and any failure is only logged.
            SexSkinUtils.changeSex(gender);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}

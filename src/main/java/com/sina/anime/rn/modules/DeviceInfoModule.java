/*
 * Exposes device, app, login and screen data to React Native JavaScript as a native module named
 * by REACT_CLASS. Fixed values are built once through getConstants, which sends each key constant
 * through createConstantParams, while the @ReactMethod calls fetch live data on demand. Most
 * callback methods answer with (result, null) on success or (null, message) on failure, and
 * getCookie puts both tokens before its error argument. The notch and history methods resolve or
 * reject a Promise instead. All data comes from shared helpers and singletons such as the cookie
 * helper, login helper, props builder and preferences, so the module holds no state of its own.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tortetor.common.bean.statistic.StatisticLog;
import com.sina.anime.control.RecentReadeManager;
import com.tortetor.common.db.UserBean;
import com.sina.anime.dev.AesHelper;
import com.sina.anime.rn.props.ReactPropsBuilder;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;
import com.sina.anime.utils.DeviceUtils;
import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.cookie.CookieHelper;

public class DeviceInfoModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds this module under this name, so renaming it breaks every JS lookup of the
     * module.
     */
    private static final String REACT_CLASS = "DeviceInfoModule";

    /**
     * These strings are both the keys of the exported constants map and the case labels in
     * createConstantParams, so a new key must be added in both places.
     */
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String CHANNEL = "CHANNEL";
    private static final String SYS_VERSION = "SYS_VERSION";
    private static final String DEVICE_MODEL = "DEVICE_MODEL";
    private static final String APP_VERSION = "APP_VERSION";
    private static final String HOST = "HOST";
    private static final String AES_ENABLE = "AES_ENABLE";

    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void getCookie(Callback callback) {
        try{
            // getTokens must give at least two entries; a null or shorter array throws, and the
            // callback then gets (null, null, message).
            String[] cookies = CookieHelper.getInstance().getTokens();
            callback.invoke(cookies[0], cookies[1], null);
        }catch(Exception e){
            if(null != callback) callback.invoke(null, null, (null == e) ? "Error" : e.getMessage());
        }
    }

    @ReactMethod
    public void getHeaderSign(String url, Callback callback) {
        try {
            // The current time in milliseconds serves as the nonce, so a value such as
            // 1234567890123 is sent as the string "1234567890123" and must go back to the server
            // together with the signature.
            String enrandom = String.valueOf(System.currentTimeMillis());
            // The signature covers the URL, the nonce and this device's ID, so it is only valid
            // for requests from this device.
            String enresult = AesHelper.sign(url, enrandom, DeviceUtils.getDeviceId());
            WritableMap map = Arguments.createMap();
            map.putString("enrandom", enrandom);
            map.putString("enresult", enresult);
            if (null != callback)
                callback.invoke(map, null);
        } catch (Exception e) {
            if (null != callback)
                callback.invoke(null, (null == e) ? "Error" : e.getMessage());
        }
    }

    @ReactMethod
    public void getUserData(Callback callback){
        try{
            WritableMap map = Arguments.createMap();
            UserBean bean = LoginHelper.getUserData();
            WritableMap userMap = Arguments.createMap();
            boolean isLogined = false;
            // With no logged-in user, isLogined stays false and userInfo is still sent as an empty
            // map, so JS gets a map either way.
            if(null != bean) {
                userMap.putString("userId", bean.userId);
                userMap.putString("userName", bean.userNickname);
                userMap.putString("userAvatar", bean.userAvatar);
                userMap.putInt("balance", bean.userTotalVcoin);
                userMap.putInt("totalCredit", bean.userTotalCredit);
                userMap.putInt("specialStatus", bean.userSpecialStatus);
                userMap.putInt("userLevel", bean.userLevel);
                userMap.putInt("coupon_num", bean.coupon_num);
                userMap.putInt("coupon_type", bean.coupon_type);
                userMap.putBoolean("isPayUser", bean.isPayUser);
                ArrayList<String> urls = LoginHelper.getMedalIcons();
                WritableArray wArray = Arguments.createArray();
                // A null or empty medal list still yields an empty medalIcons array rather than a
                // missing key.
                if(null != urls && urls.size() > 0){
                    for(String url : urls){
                        wArray.pushString(url);
                    }
                }
                userMap.putArray("medalIcons", wArray);
                isLogined = true;
            }
            map.putBoolean("isLogined", isLogined);
            map.putMap("userInfo", userMap);
            if(null != callback)
                callback.invoke(map, null);
        }catch (Exception e){
            if(null != callback)
                callback.invoke(null, (null == e) ? "Error" : e.getMessage());
        }
    }

    @ReactMethod
    public void getGameStatus(Callback callback) {
        try {
            // The builder produces the whole map and this method forwards it unchanged.
            WritableMap receiverWritableMap = ReactPropsBuilder.getInstance().getGameStatus();
            if (null != callback &&
                    null != receiverWritableMap)
                callback.invoke(receiverWritableMap, null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != callback) {
                callback.invoke(null, (null == e) ? "Error" : e.getMessage());
            }
        }
    }

    @ReactMethod
    public void getMenuSettingList(Callback callback) {
        try {
            WritableArray wArray = ReactPropsBuilder.getInstance().getMenuSettingList();
            if(null != callback && null != wArray){
                callback.invoke(wArray, null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != callback) {
                callback.invoke(null, (null == e) ? "Error" : e.getMessage());
            }
        }
    }

    @ReactMethod
    public void getConfigData(Callback callback) {
        try {
            WritableMap map = ReactPropsBuilder.getInstance().getConfigData();
            // The stored is_config_success flag controls the result: when it is true, the
            // builder's map is returned.
            if (null != callback &&
                    null != map &&
                    SpUtils.getInstance().getBoolean("is_config_success")) {
                callback.invoke(map, null);
            } else if (!SpUtils.getInstance().getBoolean("is_config_success") &&
                    null != callback) {
                // When the flag is false the caller gets "config not set", even if the builder
                // produced a map.
                callback.invoke(null, "config not set");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != callback) {
                callback.invoke(null, (null == e) ? "Error" : e.getMessage());
            }
        }
    }

    @ReactMethod
    public void isNotchDevice(Promise promise) {
        try {
            // Resolves with whatever StatusBarUtils reports for the current Activity; any
            // exception rejects the promise.
            promise.resolve(StatusBarUtils.hasNotch(getCurrentActivity()));
        } catch (Exception e) {
            if (null != promise) {
                promise.reject(e);
            }
        }
    }

    @ReactMethod
    public void getNotchHeight(Promise promise) {
        try {
            promise.resolve(StatusBarUtils.getNotchHeight(getCurrentActivity()));
        } catch (Exception e) {
            if (null != promise) {
                promise.reject(e);
            }
        }
    }


    @ReactMethod
    public void getRecentHistoryList(Promise promise) {
        try{
           // Passes 5 to the recent-read manager and forwards its JSON text unparsed, so JS must
           // parse the string itself.
           String historyStr = RecentReadeManager.getManger().getListJSON(5);
           WritableMap wmap = Arguments.createMap();
           wmap.putString("recommendHistoryList",historyStr);
           promise.resolve(wmap);
        } catch (Exception e) {
            if (null != promise) {
                promise.reject(e);
            }
        }
    }


    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these constants when it sets up the module, so each value is a
        // snapshot and is not refreshed while the module exists.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DEVICE_ID, createConstantParams(DEVICE_ID));
        constants.put(CHANNEL, createConstantParams(CHANNEL));
        constants.put(SYS_VERSION, createConstantParams(SYS_VERSION));
        constants.put(DEVICE_MODEL, createConstantParams(DEVICE_MODEL));
        constants.put(APP_VERSION, createConstantParams(APP_VERSION));
        constants.put(HOST, createConstantParams(HOST));
        constants.put(AES_ENABLE, createConstantParams(AES_ENABLE));
        return constants;
    }

    /**
     * Returns null for an unknown key or when a lookup throws, and that key is then exported with
     * a null value.
     */
    private Object createConstantParams(String key) {
        Object value = null;
        try {
            switch (key) {
                case DEVICE_ID:
                    value = DeviceUtils.getDeviceId();
                    break;
                case CHANNEL:
                    value = AppUtils.getChannelName();
                    break;
                case SYS_VERSION:
                    value = StatisticLog.getSysVersion();
                    break;
                case DEVICE_MODEL:
                    value = StatisticLog.getDeviceModel();
                    break;
                case APP_VERSION:
                    value = AppUtils.getVersionName();
                    break;
                case AES_ENABLE:
                    // Fixed values that do not depend on the device.
                    value = true;
                    break;
                case HOST:
                    value = "https://api.service.example";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Only logged, so a failed lookup leaves the constant null and does not stop the other
            // constants from being built.
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }
}

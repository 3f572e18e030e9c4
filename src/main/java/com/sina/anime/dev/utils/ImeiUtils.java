/*
 * Builds a DevInfo by first asking OaidFetcher for an OAID, then filling device identifiers from
 * the native library or from an MMKV cache, and hands the result to a CallBack. getImei reads only
 * the comma-separated string from NativeGpuImage.g and caches it with the READ_PHONE_STATE
 * permission state, so later calls can skip the native query. getImeiAndDeviceInfo reads the JSON
 * from NativeGpuImage.f on every call and adds the OAID to it. An OAID error becomes an empty
 * OAID, so the callback still fires, and native work runs on the RxJava io scheduler with results
 * observed on the main thread.
 */
package com.sina.anime.dev.utils;

import android.Manifest;
import android.text.TextUtils;

import com.sina.anime.dev.NativeGpuImage;
import com.sina.anime.dev.info.DevInfo;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.app.OaidFetcher;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.StringUtils;
import com.tortetor.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImeiUtils {

    /**
     * Receives the assembled DevInfo; any field the lookup could not fill keeps DevInfo's default
     * value.
     */
    public interface CallBack {
        void onCallBack(DevInfo devInfo);
    }

    public static void getImei(CallBack callBack) {
        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                // A null result means nothing usable is cached, so the native query runs; an empty
                // or non-empty cached string skips it.
                String cache = getImeiCache();
                if (cache == null) {
                    Observable.<DevInfo>create(emitter -> {
                        DevInfo devInfo = new DevInfo();
                        devInfo.oaid = oaid;
                        String imei;
                        try {
                            // If the library did not load, devInfo carries only the OAID and
                            // nothing is cached, so the next call tries the native query again.
                            if (NativeGpuImage.loaded) {
                                AppContext.init();
                                imei = NativeGpuImage.g(AppContext.getContext());
                                // The cache is written before parsing, so an empty or null result
                                // is stored as "" together with the permission state. getImeiCache
                                // then returns "" on later calls until the permission state
                                // changes.
                                setImeiCache(imei);
                                parseImei(imei, devInfo);
                            }
                        } catch (Throwable ignore) {
                        }
                        // This runs even when the native call threw, because the catch swallows
                        // every Throwable. The error consumer below still covers any error that
                        // reaches the stream and falls back to a DevInfo holding only the OAID.
                        emitter.onNext(devInfo);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(devInfo -> {
                        callBack.onCallBack(devInfo);
                    }, throwable -> {
                        DevInfo devInfo = new DevInfo();
                        devInfo.oaid = oaid;
                        callBack.onCallBack(devInfo);
                    });
                } else {
                    DevInfo devInfo = new DevInfo();
                    devInfo.oaid = oaid;
                    // The cached path calls back directly, without the scheduler hop, on whichever
                    // thread delivered onSuccess.
                    parseImei(cache, devInfo);
                    callBack.onCallBack(devInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
                // The errorCode is discarded and the lookup continues with an empty OAID, so
                // callers always get a callback.
                onSuccess("");
            }
        });
    }

    public static void getImeiAndDeviceInfo(CallBack callBack) {
        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onSuccess(String gaid) {
                // Unlike getImei, this path neither reads nor writes the IMEI cache.
                Observable.<DevInfo>create(emitter -> {
                    LogUtils.log("oaid", gaid);
                    DevInfo devInfo = new DevInfo();
                    devInfo.oaid = gaid;
                    try {
                        if (NativeGpuImage.loaded) {
                            AppContext.init();
                            String deviceInfo = NativeGpuImage.f(AppContext.getContext());
                            try {
                                // If f returns text that is not JSON, the catch leaves imei1 and
                                // imei2 unset, and deviceInfo keeps the raw native string without
                                // the oaid key.
                                JSONObject jsonObject = new JSONObject(deviceInfo);
                                devInfo.imei1 = jsonObject.optString("imei1");
                                devInfo.imei2 = jsonObject.optString("imei2");
                                // For example, {"imei1":"a","imei2":"b"} becomes the same object
                                // plus "oaid" set to the fetched value.
                                jsonObject.put("oaid", gaid);
                                deviceInfo = jsonObject.toString();
                            } catch (Exception ignore) {
                            }
                            devInfo.deviceInfo = deviceInfo;
                        }
                    } catch (Throwable ignore) {
                    }
                    emitter.onNext(devInfo);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(devInfo -> {
                    callBack.onCallBack(devInfo);
                }, throwable -> {
                    DevInfo devInfo = new DevInfo();
                    devInfo.oaid = gaid;
                    callBack.onCallBack(devInfo);
                });
            }

            @Override
            public void onError(int errorCode) {
                onSuccess("");
            }
        });
    }

    /**
     * Example: "111,222,333" sets imei1 to "111" and imei2 to "222" and ignores the rest, while
     * "111," gives only imei1 because split drops trailing empty strings. Null or empty input
     * leaves both fields untouched.
     */
    private static void parseImei(String imei, DevInfo devInfo) {
        try {
            if (!StringUtils.isEmpty(imei)) {
                String[] imeis = imei.split(",");
                if (imeis != null && imeis.length > 0) {
                    devInfo.imei1 = imeis[0];
                    if (imeis.length > 1) {
                        devInfo.imei2 = imeis[1];
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Stores the permission state next to the value so that getImeiCache can detect a permission
     * change and force a fresh query.
     */
    private static void setImeiCache(String imei) {
        boolean hasPermission = EasyPermissions.hasPermissions(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE);
        MMKV.defaultMMKV().putBoolean("GET_IMEI_WITH_PERMISSION", hasPermission);
        MMKV.defaultMMKV().putString("IMEI_CACHE", imei == null ? "" : imei);
    }

    /**
     * A non-empty cached value is returned as it is. null is returned when nothing was cached or
     * the permission state has changed since caching, and getImei then queries natively. "" is
     * returned only for an empty cached value whose permission state is the same as at caching.
     */
    private static String getImeiCache() {
        // The null default tells "never cached" apart from a cached empty string.
        final String imei = MMKV.defaultMMKV().getString("IMEI_CACHE", null);
        boolean hasPermission = MMKV.defaultMMKV().getBoolean("GET_IMEI_WITH_PERMISSION", false);
        boolean hasPermissionNow = EasyPermissions.hasPermissions(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else if (imei == null || hasPermissionNow != hasPermission) {
            return null;
        }
        return "";
    }
}

/*
 * Gives React Native JavaScript a native module for statistics. List refresh and load-more
 * counters go to ListStatisticsManager, page start and stop go to PageTracker, and point events go
 * to PointLog. onPageStop turns its optional map into a JSON string with a gender flag before it
 * uploads the page log. pointUpload turns its map into parallel key and value arrays and its list
 * into a tag array. In onPageStart, onPageStop and pointUpload, any exception is caught and
 * printed instead of thrown.
 */
package com.sina.anime.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.statistics.ListStatisticsManager;
import com.tortetor.common.statistic.PageTracker;
import com.sina.anime.utils.SexSkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StatisticalModule extends ReactContextBaseJavaModule {
    /**
     * getName returns this string, and JavaScript finds the module under this name in
     * NativeModules.
     */
    private static String REACT_CLASS = "StatisticalModule";

    public StatisticalModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void addRefrshNum() {
        ListStatisticsManager.getInstance().addRefreshNum();
    }

    @ReactMethod
    public void addLoadMoreNum() {
        ListStatisticsManager.getInstance().addLoadMoreNum();
    }

    @ReactMethod
    public void onPageStart(String pageName) {
        try {
            // A null or empty page name is dropped and never reaches PageTracker.
            if (!TextUtils.isEmpty(pageName)) {
                PageTracker.getInstance().setPageName(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void onPageStop(String pageName, ReadableMap readableMap) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                JSONObject extraJson = new JSONObject();
                // Gender is written first, so a "gender" key in readableMap replaces it:
                // {"gender":"x"} uploads "x" instead of "1" or "2".
                extraJson.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
                if (null != readableMap) {
                    HashMap map = readableMap.toHashMap();
                    if (null != map && !map.isEmpty()) {
                        for (Object key : map.keySet()) {
                            extraJson.put((String) key, map.get(key));
                        }
                    }
                }
                PageTracker.getInstance().uploadPageLog(pageName, extraJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void pointUpload(ReadableMap readableMap, ReadableArray readableArray) {
        // A null map or a null list drops the whole call, and nothing is uploaded.
        if (null == readableMap || null == readableArray) return;
        try {
            HashMap map = readableMap.toHashMap();
            ArrayList list = readableArray.toArrayList();
            String[] pk = null;
            Object[] pv = null;
            // An empty map leaves pk and pv null, and PointLog.upload still runs with null key and
            // value arrays.
            if (null != map && !map.isEmpty()) {
                pk = new String[map.keySet().size()];
                pv = new Object[map.keySet().size()];
                List pkList = new ArrayList();
                List pvList = new ArrayList();
                // Keys and values are gathered in one pass over keySet, so pk[i] and pv[i] stay
                // paired. For {"id":"7","from":"home"}, each index holds one key and its own
                // value, in HashMap order.
                for (Object obj : map.keySet()) {
                    pkList.add(obj);
                    pvList.add(map.get(obj));
                }
                for (int i = 0; i < pkList.size(); i++) {
                    pk[i] = (String) pkList.get(i);
                }
                for (int i = 0; i < pvList.size(); i++) {
                    pv[i] = pvList.get(i);
                }
            }
            String[] tag = null;
            // An empty list leaves tag null.
            if (null != list && !list.isEmpty()) {
                tag = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // A non-string entry leaves a null slot, so the array keeps the list's length:
                    // ["a", 3, "b"] gives ["a", null, "b"].
                    if (list.get(i) instanceof String) {
                        tag[i] = (String) list.get(i);
                    }
                }
            }

            PointLog.upload(pk,pv,tag);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

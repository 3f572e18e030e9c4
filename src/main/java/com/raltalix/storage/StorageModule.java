/*
 * Exposes a key-value store to JavaScript as the React Native module StorageModule. Each method
 * hands its work to a CacheManager and turns the manager's read or write callbacks into React
 * callbacks of the form (error, result). Writes report "success" or a fixed error string, while
 * reads return a [key, value] array, an array of such pairs, or a flat array of keys. Storage
 * calls normally reach the manager through getRNCacheManager, which recreates it if needed and
 * refreshes its context. Calls with empty or missing input return without invoking the callback.
 */
package com.raltalix.storage;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import java.util.ArrayList;
import java.util.List;

public class StorageModule extends ReactContextBaseJavaModule {

    private final static String REACT_CLASS = "StorageModule";

    /**
     * Created in the constructor; getRNCacheManager rebuilds it if the field is ever null.
     */
    private CacheManager rnCacheManager;
    /**
     * Kept so getRNCacheManager can give the manager this module's context on every call.
     */
    private Context context;
    public StorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        init(reactContext);
    }

    private void init(Context context) {
        rnCacheManager = new CacheManager(context);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void setItem(ReadableMap data, final Callback callback) {
        try {
            // Without both "key" and "value" nothing is stored and the callback is never invoked.
            // In clear, an exception is only printed and the callback is not invoked either.
            if (data.hasKey("key") && data.hasKey("value")) {
                String key = data.getString("key");
                String value = data.getString("value");
                // Stores one entry; the callback gets (null, "success") or a fixed error message,
                // depending on which WriteCallback method the manager calls.
                getRNCacheManager().put(new CacheEntry(key, value), new CacheManager.WriteCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.invoke(null, "success");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.invoke("Write  data to diskCache failed!", null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(e.toString(), null);
            }
        }
    }

    @ReactMethod
    public void getItem(String key, final Callback callback) {
        try {
            if (!TextUtils.isEmpty(key)) {//判断输入的Key是否为空
                getRNCacheManager().get(key, new CacheManager.ReadCallback() {
                    @Override
                    public void onEntry(CacheEntry entry) {
                        // A missing entry invokes the callback with a null result.
                        if (entry != null) {//判断缓存数据是否为空
                            WritableArray array = Arguments.createArray();
                            array.pushString(entry.getKey());
                            array.pushString(entry.getValue());
                            if (callback != null) {
                                callback.invoke(null, array);
                            }
                        } else if (callback != null) {
                            callback.invoke(null, null);
                        }

                    }

                    @Override
                    public void onEntries(List<CacheEntry> entries) {

                    }
                });
            }

        } catch (Exception e) {
            if (callback != null) {
                // This error path passes only one argument, so JavaScript gets the error string
                // and no second result.
                callback.invoke(e.toString());
            }
        }
    }

    @ReactMethod
    public void multiSet(ReadableArray data, final Callback callback) {
        try {
            if (data != null && data.size() > 0) {
                List<CacheEntry> dataList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ReadableArray array = data.getArray(i);
                    CacheEntry entry = new CacheEntry();
                    if (array.size() == 2) {
                        entry.setKey(array.getString(0));
                        entry.setValue(array.getString(1));
                        dataList.add(entry);
                    }
                }
                // If every row was skipped, putAll still runs, with an empty list.
                getRNCacheManager().putAll(dataList, new CacheManager.WriteCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.invoke(null, "success");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.invoke("Write  dataList to diskCache failed!", null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(e.toString(), null);
            }
        }
    }

    @ReactMethod
    public void multiGet(ReadableArray dataList, final Callback callback) {
        try {
            if (dataList != null && dataList.size() > 0) {
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    String key = dataList.getString(i);
                    keys.add(key);
                }
                getRNCacheManager().getAll(keys, new CacheManager.ReadCallback() {
                    @Override
                    public void onEntry(CacheEntry entry) {

                    }

                    @Override
                    public void onEntries(List<CacheEntry> entries) {
                        WritableArray array = Arguments.createArray();
                        // An empty result still reaches the callback, as an empty array.
                        if(!entries.isEmpty()){
                            for (CacheEntry entry:entries){
                                WritableArray writableArray = Arguments.createArray();
                                writableArray.pushString(entry.getKey());
                                writableArray.pushString(entry.getValue());
                                array.pushArray(writableArray);
                            }
                        }
                        if (callback != null){
                            callback.invoke(null,array);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(e.toString(), null);
            }
        }
    }

    @ReactMethod
    public void multiRemove(ReadableArray dataList, final Callback callback) {
        try {
            if (dataList != null && dataList.size() > 0) {
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    String key = dataList.getString(i);
                    keys.add(key);
                }
                getRNCacheManager().remove(keys, new CacheManager.WriteCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.invoke(null, "success");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.invoke("Failed to remove multiData form DiskCache！", null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(e.toString(), null);
            }
        }
    }

    @ReactMethod
    public void clear(final Callback callback) {
        try {
            getRNCacheManager().clear(new CacheManager.WriteCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.invoke(null, "success");
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.invoke("Failed to remove all the cache from DiskCache!", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getAllKeys(final Callback callback) {
        try {
            // The key list is read from the field directly, without going through
            // getRNCacheManager. The entries for those keys are then loaded only so that each
            // entry's key can be read back.
            List<String> keys = rnCacheManager.getAllKeys();
            getRNCacheManager().getAll(keys, new CacheManager.ReadCallback() {
                @Override
                public void onEntry(CacheEntry entry) {

                }

                @Override
                public void onEntries(List<CacheEntry> entries) {
                    WritableArray array = Arguments.createArray();
                    if(!entries.isEmpty()){
                        for (CacheEntry entry:entries){
                            // Only keys are pushed, so the reply is a flat array such as
                            // ["a","b"].
                            array.pushString(entry.getKey());
                        }
                    }
                    if (callback != null){
                        callback.invoke(null,array);
                    }
                }
            });

        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(e.toString(), null);
            }
        }
    }

    /**
     * Recreates the manager if the field is null and sets the stored context before every return,
     * so each operation runs with this module's context.
     */
    private CacheManager getRNCacheManager() {
        if (rnCacheManager == null) {
            rnCacheManager = new CacheManager(context);
        }
        rnCacheManager.setContext(context);
        return rnCacheManager;
    }

}

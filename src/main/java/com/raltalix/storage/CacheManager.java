/*
 * Stores string key-value pairs in one private SharedPreferences file and reports results to
 * callbacks before each method returns. Writes gather every change in one editor and apply them
 * with a single blocking commit, whose result decides the callback. Reads wrap the keys that are
 * present in CacheEntry objects. A Context must be set before any call, since every method fetches
 * the preferences from it.
 */
package com.raltalix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * RN 的 key-value 存储，存在本地磁盘（应用私有的 SharedPreferences 文件）里；结果同步回调
 */
public class CacheManager {
    private static final String FILE_NAME = "rn_storage";
    private Context context;

    public interface WriteCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ReadCallback {
        void onEntry(CacheEntry entry);

        void onEntries(List<CacheEntry> entries);
    }

    public CacheManager(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(CacheEntry entry, WriteCallback callback) {
        List<CacheEntry> list = new ArrayList<>();
        list.add(entry);
        putAll(list, callback);
    }

    public void putAll(List<CacheEntry> entries, WriteCallback callback) {
        SharedPreferences.Editor editor = prefs().edit();
        for (CacheEntry entry : entries) {
            if (entry.getKey() != null) {
                // Per SharedPreferences, a null value removes the key instead of storing null.
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        finish(editor.commit(), callback);
    }

    public void get(String key, ReadCallback callback) {
        SharedPreferences prefs = prefs();
        // A missing key gives the callback null rather than an entry with a null value.
        callback.onEntry(prefs.contains(key) ? new CacheEntry(key, prefs.getString(key, null)) : null);
    }

    public void getAll(List<String> keys, ReadCallback callback) {
        SharedPreferences prefs = prefs();
        List<CacheEntry> entries = new ArrayList<>();
        // Missing keys are left out, so the result may be shorter than keys; the entries that are
        // present keep the order of keys.
        for (String key : keys) {
            if (prefs.contains(key)) {
                entries.add(new CacheEntry(key, prefs.getString(key, null)));
            }
        }
        callback.onEntries(entries);
    }

    public List<String> getAllKeys() {
        // A copy of the stored key set, in no particular order; changing it doesn't touch storage.
        return new ArrayList<>(prefs().getAll().keySet());
    }

    public void remove(List<String> keys, WriteCallback callback) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        finish(editor.commit(), callback);
    }

    public void clear(WriteCallback callback) {
        finish(prefs().edit().clear().commit(), callback);
    }

    private static void finish(boolean ok, WriteCallback callback) {
        // With a null callback, writes are fire-and-forget.
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}

// Stand-in for MMKV (com.tencent.mmkv.MMKV): the served artifact needs its native libmmkv.so, which
// the JVM can't load. Written from the app's callers: one key-value store kept as a map and written to
// a file in the app's files dir (mmkv/mmkv.default) on every change.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static String sRootDir;
    private static MMKV sDefault;

    private final File mFile;
    private final Map<String, Object> mValues = new HashMap<>();

    private MMKV(File file) {
        mFile = file;
        load();
    }

    public static String initialize(Context context) {
        sRootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return sRootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) {
            if (sRootDir == null) {
                // Nothing called initialize: use the running application's files dir.
                Context app = currentApplication();
                if (app == null) {
                    // The library throws this whenever initialize was not called; this stub
                    // reaches it only when reflection finds no running application.
                    throw new IllegalStateException("You should Call MMKV.initialize() first.");
                }
                initialize(app);
            }
            sDefault = new MMKV(new File(sRootDir, "mmkv.default"));
        }
        return sDefault;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // ------------------------------------------------------------ encode / decode

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    // ------------------------------------------------------------ SharedPreferences-style

    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public MMKV putString(String key, String value) {
        put(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        put(key, value);
        return this;
    }

    // ------------------------------------------------------------ storage

    private synchronized Object get(String key) {
        return mValues.get(key);
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
        return save();
    }

    /** Each value is written as its type letter (s, i, l, b) followed by its text. */
    private boolean save() {
        Properties p = new Properties();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            Object v = e.getValue();
            char type = v instanceof String ? 's' : v instanceof Integer ? 'i' : v instanceof Long ? 'l' : 'b';
            p.setProperty(e.getKey(), type + String.valueOf(v));
        }
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            p.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void load() {
        if (!mFile.exists()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(mFile)) {
            p.load(in);
        } catch (IOException e) {
            return;
        }
        for (String key : p.stringPropertyNames()) {
            String raw = p.getProperty(key);
            if (raw.isEmpty()) {
                continue;
            }
            String text = raw.substring(1);
            switch (raw.charAt(0)) {
                case 's':
                    mValues.put(key, text);
                    break;
                case 'i':
                    mValues.put(key, Integer.valueOf(text));
                    break;
                case 'l':
                    mValues.put(key, Long.valueOf(text));
                    break;
                default:
                    mValues.put(key, Boolean.valueOf(text));
                    break;
            }
        }
    }
}

/*
 * Resolves a device identifier once per process and keeps copies in three places: the static
 * cache, the SpUtils key KEY_UUID, and a file named .vcomicid at the external storage root.
 * getUuid tries the cache, then the preferences, then the file, and last calls NativeGpuImage.h
 * when its loaded flag is set; it then writes the result back to the file and the preferences.
 * File access requires the matching storage permission, mounted storage and a writable root, and
 * otherwise reads return an empty string while writes do nothing.
 */
package com.tortetor.common.utils;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sina.anime.dev.NativeGpuImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * UUID util class
 */
public class UuidUtils {
    /**
     * Process-wide cache, where an empty string means not yet resolved, so a failed lookup is
     * retried on the next call.
     */
    private static String sDeviceUuid = "";

    /**
     * 获取uuid
     *
     * @return string
     */
    public static final String getUuid() {
        if (!TextUtils.isEmpty(sDeviceUuid))
            return sDeviceUuid;

        sDeviceUuid = SpUtils.getInstance().getString("KEY_UUID", "");
        if (!TextUtils.isEmpty(sDeviceUuid)) {
            // true here means an existing file is left as it is and only a missing one is created.
            saveUuidToFile(sDeviceUuid, true);
            return sDeviceUuid;
        }
        // Reached only when the preferences hold nothing; whatever the file or native step yields,
        // even an empty string, is then stored under KEY_UUID.
        sDeviceUuid = readUuidFromFile();
        if (TextUtils.isEmpty(sDeviceUuid)) {
            try {
                // Any Throwable from this step is swallowed, which leaves the value empty.
                if (NativeGpuImage.loaded) {
                    AppContext.getInstance();
                    sDeviceUuid = NativeGpuImage.h(AppContext.getContext());
                }
            } catch (Throwable throwable) {
            }
            if (!TextUtils.isEmpty(sDeviceUuid))
                saveUuidToFile(sDeviceUuid, false);
        }
        // 缓存到本地配置
        SpUtils.getInstance().putString("KEY_UUID", sDeviceUuid);
        return sDeviceUuid;
    }

    /**
     * 检查是否有uuid
     *
     * @return boolean
     */
    public static boolean hasUuid() {
        // Checks only the cache and the preferences, never the file or the native step; a value
        // found in the preferences is also copied to the file when no file exists.
        if (!TextUtils.isEmpty(sDeviceUuid))
            return true;

        sDeviceUuid = SpUtils.getInstance().getString("KEY_UUID", "");
        if (!TextUtils.isEmpty(sDeviceUuid)) {
            saveUuidToFile(sDeviceUuid, true);
            return true;
        }
        return false;
    }

    private static String readUuidFromFile() {
        AppContext.getInstance();
        boolean readPermissionGranted = ContextCompat.checkSelfPermission(AppContext.getContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!readPermissionGranted)
            return "";

        try {
            String staus = Environment.getExternalStorageState();
            if (staus.equals(Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();//获取SDcard的根目录
                if (!sdDir.canWrite())
                    return "";

                File appDir = new File(sdDir, ".vcomicid");
                if (!appDir.exists())
                    return "";

                InputStreamReader isr = new InputStreamReader(new FileInputStream(appDir));
                BufferedReader bfr = new BufferedReader(isr);
                String uuid = bfr.readLine();
                isr.close();
                if (uuid != null) {
                    uuid = uuid.trim();
                    // Only the first line counts, trimmed, and only when it is exactly 32
                    // characters long; any exception gives an empty string.
                    if (uuid.length() == 32)
                        return uuid;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static void saveUuidToFile(String uuid, boolean hasUuid) {
        AppContext.getInstance();
        boolean writePermissionGranted = ContextCompat.checkSelfPermission(AppContext.getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!writePermissionGranted)
            return;

        try {
            String staus = Environment.getExternalStorageState();
            if (staus.equals(Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();//获取SDcard的根目录
                if (!sdDir.canWrite())
                    return;

                File appDir = new File(sdDir, ".vcomicid");
                // A missing file is created. An existing file is overwritten only when hasUuid is
                // false, as after the native step in getUuid.
                if (!appDir.exists()) {
                    appDir.createNewFile();
                } else {
                    // 已经保存了
                    if (hasUuid)
                        return;
                }
                if (appDir.isFile() && appDir.canWrite()) {
                    FileOutputStream fos = new FileOutputStream(appDir);
                    try {
                        // getBytes uses the platform default charset.
                        fos.write(uuid.getBytes());
                    } finally {
                        fos.close();
                    }
                    // The file is then made read-only for everyone, so later canWrite checks fail
                    // and further writes to it are skipped.
                    appDir.setWritable(false, false);
                }
            }
        } catch (Exception e) {

        }
    }
}

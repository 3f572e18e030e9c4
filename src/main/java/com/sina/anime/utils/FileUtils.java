/*
 * Static helpers over java.io.File for storage state, directory checks and creation, recursive
 * deletion, and whole-file text writes and byte reads. I/O errors in the read and write helpers
 * come back as false or null rather than exceptions.
 */
package com.sina.anime.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写与目录操作
 */
public class FileUtils {

    public static boolean isSDCardReady() {
        // Only MEDIA_MOUNTED passes; read-only media report MEDIA_MOUNTED_READ_ONLY and give
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 目录不存在或里面没有文件时为 true
     */
    public static boolean isEmptyFolder(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        // list() returns null on an I/O error, which is also treated as empty.
        String[] names = dir.list();
        return names == null || names.length == 0;
    }

    /**
     * 目录存在时返回它；不存在且 create 为 true 时建好再返回，否则返回 null
     */
    public static File checkOrCreateDir(String path, boolean create) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            return dir;
        }
        // A path that exists as a regular file isn't a directory and can't be created as one, so
        // it returns null.
        if (create && dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /**
     * 删除文件，是目录时连同里面的内容
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children go first because File.delete fails on a non-empty directory; their
                // results are ignored, so the final delete of the directory tells whether the
                // whole tree is gone.
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 覆盖写入文本（UTF-8），需要时先建父目录
     */
    public static boolean writeData(String path, String data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the directory still doesn't exist, opening the
            // stream throws and the method returns false.
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so old content is replaced rather than
        // appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读出整个文件，不存在或读失败时为 null
     */
    public static byte[] readData(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                // read may return fewer bytes than asked for, so the loop keeps reading until the
                // buffer is full or the stream ends.
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}

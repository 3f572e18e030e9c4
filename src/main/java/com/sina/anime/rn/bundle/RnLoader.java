/*
 * Unpacks a bundle zip into a target directory through a lazily created singleton. Each entry is
 * streamed to disk in 8 KB chunks. Directory entries only create folders. On success the zip is
 * deleted and onSuccess runs. Any IOException ends the whole run with onFailure and leaves the zip
 * in place.
 */
package com.sina.anime.rn.bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把下载好的 bundle 压缩包解压到 bundle 目录
 */
public class RnLoader {
    private static RnLoader instance;

    public static synchronized RnLoader getInstance() {
        if (instance == null) {
            instance = new RnLoader();
        }
        return instance;
    }

    public void load(String zipPath, String dir, RnLoadListener listener) {
        File target = new File(dir);
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // 压缩包里的路径不能跳出 bundle 目录
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an entry can name a file inside a directory
                // that has no entry of its own.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // The zip is deleted and onSuccess is called outside the try. An exception from the
        // listener therefore does not turn into onFailure.
        new File(zipPath).delete();
        if (listener != null) {
            listener.onSuccess();
        }
    }
}

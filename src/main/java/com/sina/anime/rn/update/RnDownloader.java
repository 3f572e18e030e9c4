/*
 * Downloads one URL into a file through a lazily created singleton, reusing a single OkHttp
 * client. The call blocks until the whole body is written. download sets the shared downloading
 * flag to true and never clears it, including on error. RnConfigStore.saveVersion with finished
 * set is what turns it back off.
 */
package com.sina.anime.rn.update;

import com.sina.anime.rn.config.RnConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.RetrofitProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载 RN 的 version.json 和 bundle 压缩包，在调用线程里同步完成（DownloadRnService 的工作线程）
 */
public class RnDownloader {
    private static RnDownloader instance;
    /**
     * One client is shared by every download, so its connection pool is reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RnDownloader getInstance() {
        if (instance == null) {
            instance = new RnDownloader();
        }
        return instance;
    }

    public void download(String url, String dir, String fileName, RnDownloadCallback callback) {
        RnConfigStore.setDownloading(true);
        File file = new File(dir, fileName);
        Request request = new Request.Builder().url(RetrofitProvider.onApiHost(url)).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status or a missing body is turned into an IOException, so every failure
            // reaches onError through the same catch.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // The target folder is created before writing. A failure partway through can leave a
            // partial file behind.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // onSuccess runs outside the try, after the response is closed. An exception from the
        // callback is therefore not reported through onError.
        callback.onSuccess(file.getAbsolutePath());
    }
}

/*
 * Reads the downloaded version file as UTF-8 JSON to get the bundle zip address. It then splits
 * the version out of that address's query string. Both steps go through a lazily created singleton
 * that holds no state.
 */
package com.sina.anime.rn.bundle;

import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 解析 version.json：取出 bundle 压缩包地址，地址的 version 参数是 bundle 版本号
 */
public class RnVersionParser {
    private static RnVersionParser instance;

    public static synchronized RnVersionParser getInstance() {
        if (instance == null) {
            instance = new RnVersionParser();
        }
        return instance;
    }

    /**
     * @param versionFile 下载好的 version.json 的路径
     * @return bundle 压缩包地址，读不出时为 null
     */
    public String parse(String versionFile) {
        try {
            String text = new String(Files.readAllBytes(new File(versionFile).toPath()), StandardCharsets.UTF_8);
            // A missing file, broken JSON or a missing "url" key all give null, because every
            // exception is caught.
            return new JSONObject(text).optString("url", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return {版本号, 地址}；地址为空时为 null
     */
    public String[] split(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String version = Uri.parse(url).getQueryParameter("version");
        // An address without a version parameter gets version "0". An address whose query is
        // version=12 gives {"12", address}.
        return new String[]{version == null ? "0" : version, url};
    }
}

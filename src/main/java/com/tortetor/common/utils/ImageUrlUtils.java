/*
 * Rewrites image URLs in three ways: it swaps or adds a size marker (_m, _b, _s) before a known
 * file extension, appends an image_version query parameter, and prefixes a host to relative paths.
 * replaceImageSize and addSuffix both rely on getImageSuffixLength to find the extension at the
 * very end of the URL, so a URL with a query string or an unlisted extension passes through
 * unchanged. The many two-argument wrappers all delegate to prependHost, with the url first and
 * the host second.
 */
package com.tortetor.common.utils;

import android.net.Uri;
import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * 用户替换图片的尺寸
     * 约定：图片尺寸为中/大/小 及：_m/_b/_s
     *
     * @param originUrl 原始url
     * @param newSuffix 新的尺寸后缀（_m/_b/_s）
     * @return 替换尺寸后的url
     */
    public static String replaceImageSize(String originUrl, String newSuffix) {
        if (originUrl == null || newSuffix == null) {
            return originUrl;
        }

        // Only URLs that end in a listed extension are touched.
        int suffixLen = getImageSuffixLength(originUrl);
        if (suffixLen == 0) {
            return originUrl;
        }

        String originEndString = originUrl.substring(originUrl.length() - suffixLen, originUrl.length());
        int sughtPosition = originUrl.lastIndexOf(".");
        int slashPos = originUrl.lastIndexOf("/");
        if (slashPos != -1) {
            // The file name is the text between the last slash and the last dot, the dot that
            // starts the extension. It is rewritten only when it already ends in a size marker,
            // e.g. .../a_m.jpg with _b becomes .../a_b.jpg; otherwise the URL is returned as it
            // was.
            String fileName = originUrl.substring(slashPos + 1, sughtPosition);
            if (fileName.endsWith("_m") || fileName.endsWith("_b") || fileName.endsWith("_s")) {
                fileName = fileName.substring(0, fileName.length() - 2);// 去掉_m/_b/_s
                originUrl = originUrl.substring(0, slashPos + 1) + fileName + newSuffix + originEndString;
            }
        }

        return originUrl;
    }

    private static int getImageSuffixLength(String imagUrl) {
        if (imagUrl == null)
            return 0;
        // Matching is case-sensitive; the first listed extension found at the end wins, and 0
        // means none matched.
        String[] imageSuffixs = new String[]{
                ".jpg",
                ".png",
                ".gif",
                ".bmp",
                ".jpeg",
                ".webp"
        };
        for (String imageSuffix : imageSuffixs) {
            if (imagUrl.endsWith(imageSuffix)) {
                return imageSuffix.length();
            }
        }
        return 0;

    }

    public static String appendImageVersion(String imgUrl) {
        if (StringUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        // 静态资源版本，未配置时使用当前时间(格式：yyyy-MM-dd-HH)
        String version = SpUtils.getInstance().getString("app_image_ver");
        if (StringUtils.isEmpty(version)) {
            version = DateTimeUtils.getCurrentDateHour();
        }
        Uri uri = Uri.parse(imgUrl);
        Uri.Builder builder = uri.buildUpon();
        // appendQueryParameter adds to any existing query rather than replacing a parameter of the
        // same name.
        builder.appendQueryParameter("image_version", version);
        return builder.toString();
    }

    /**
     * 补全host
     */
    public static String prependHost(String emotionUrl, String host) {
        String src = null;
        // Joins by plain concatenation, so no slash is inserted between host and path. URLs
        // starting with http, https included, pass through unchanged, as do an empty url or an
        // empty host.
        if (!TextUtils.isEmpty(emotionUrl) && !emotionUrl.startsWith("http") && !TextUtils.isEmpty(host)) {
            src = host + emotionUrl;
        } else {
            src = emotionUrl;
        }

        return src;
    }

    public static String completeUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String getFullImageUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String buildImageUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String getImageUrl(String url, String host) {
        return prependHost(url, host);
    }

    /**
     * 给图片加尺寸后缀（_m/_b/_s）：已有尺寸后缀时替换，没有时加在扩展名前，如 ".../x.jpg" 加 "_b" 得 ".../x_b.jpg"
     */
    public static String addSuffix(String url, String suffix) {
        String replaced = replaceImageSize(url, suffix);
        // A result that replaceImageSize changed, or a null input, is returned as final.
        if (replaced == null || !replaced.equals(url)) {
            return replaced;
        }
        int suffixLen = getImageSuffixLength(url);
        // Stops when there is no known extension or the suffix already sits before it; e.g.
        // .../x_b.jpg with _b comes back from replaceImageSize equal to the input, and without
        // this check it would become .../x_b_b.jpg.
        if (suffixLen == 0 || url.endsWith(suffix + url.substring(url.length() - suffixLen))) {
            return url;
        }
        int dot = url.length() - suffixLen;
        return url.substring(0, dot) + suffix + url.substring(dot);
    }

    /**
     * Returns an empty string rather than null when both values are empty.
     */
    public static String firstNonEmpty(String src1, String src2) {
        if (!StringUtils.isEmpty(src1)) {
            return src1;
        }
        if (!StringUtils.isEmpty(src2)) {
            return src2;
        }
        return "";
    }

    public static String getFullUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String fullUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String buildUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String joinUrl(String url, String host) {
        return prependHost(url, host);
    }

    public static String formatUrl(String url) {
        return appendImageVersion(url);
    }
}

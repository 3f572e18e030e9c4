/*
 * Copies every cookie in CookieHelper's valid-cookie map into the WebView CookieManager; a null
 * map leaves the WebView cookies as they were.
 */
package com.sina.anime.sharesdk.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

import okhttp3.Cookie;

import sources.retrofit2.cookie.CookieHelper;

/**
 * 把接口登录得到的 cookie 同步给网页（WebView），网页里也带着登录态
 */
public class CatCookieHelper {

    public static void syncCookies(Context context) {
        Map<String, Cookie> cookies = CookieHelper.getInstance().getValidCookieMap();
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies.values()) {
            // Each cookie is set under its own domain, using OkHttp's Set-Cookie style text for
            // the cookie.
            cookieManager.setCookie(cookie.domain(), cookie.toString());
        }
        cookieManager.flush();
    }
}

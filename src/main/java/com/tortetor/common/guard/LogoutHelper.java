/*
 * Calls LoginHelper's static no-argument logoutWithCookieExprie by reflection. Any failure, such
 * as a missing class or method, is printed instead of thrown.
 */
package com.tortetor.common.guard;

import java.lang.reflect.Method;

public class LogoutHelper {
    public static void logout() {
        try {
            Class LoginHelperClazz = Class.forName("com.sina.anime.sharesdk.login.LoginHelper");
            Method logoutWithCookieExpire = LoginHelperClazz.getDeclaredMethod("logoutWithCookieExprie");
            logoutWithCookieExpire.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

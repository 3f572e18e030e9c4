/*
 * Reads the login state once and posts a single ChangeTabEvent whose flag is true. It keeps no
 * state of its own.
 */
package com.sina.anime.utils;

import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.event.RxBus;

/**
 * 主页（NativeMainActivity）相关的处理
 */
public class MainActivityUtils {

    /**
     * 处理主页挂起的刷新：按当前登录状态发出切换事件（10001 已登录，10004 未登录），各页签据此重新加载
     */
    public static void handlePendingRefresh() {
        RxBus.post(new ChangeTabEvent(LoginHelper.isLogin() ? 10001 : 10004, true));
    }
}

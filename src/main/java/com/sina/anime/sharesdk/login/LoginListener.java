/*
 * Both callbacks carry no arguments, so only the outcome reaches the listener.
 */
package com.sina.anime.sharesdk.login;

/**
 * 登录结果回调：登录成功或取消登录
 */
public interface LoginListener {

    void onLoginSuccess();

    void onLoginCancel();
}

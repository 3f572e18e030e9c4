/*
 * On success the listener gets the user record, the open source and phone number strings, and the
 * server's code/message bean; on failure it gets only the ApiException.
 */
package com.sina.anime.sharesdk.login;

import com.tortetor.common.db.UserBean;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * LoginRequestHelper 请求结果回调：登录/注册成功或失败
 */
public interface LoginRequestHelperListener {

    void onLoginSuccess(UserBean userBean, String openSource, String phoneNum, CodeMsgBean codeMsgBean);

    void onLoginError(ApiException e);
}

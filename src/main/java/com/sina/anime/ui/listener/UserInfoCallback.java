/*
 * Result callback for loading a user, giving the user bean on success or the API exception on
 * error.
 */
package com.sina.anime.ui.listener;

import com.tortetor.common.db.UserBean;

import sources.retrofit2.exception.ApiException;

public interface UserInfoCallback {
    void onSuccess(UserBean bean);

    void onError(ApiException e);
}

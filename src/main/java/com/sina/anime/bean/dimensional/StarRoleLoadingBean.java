/*
 * Holds the loading, error or empty state of the role home page, plus the ApiException for the
 * error case.
 */
package com.sina.anime.bean.dimensional;

import java.io.Serializable;

import sources.retrofit2.exception.ApiException;

/**
 * des:角色主页网络请求错误
 */
public class StarRoleLoadingBean implements Serializable {
    public ApiException e;
    /**
     * A new instance starts in the loading state.
     */
    public int loadingState = LOADING_TYPE_LOADING;

    public static final int LOADING_TYPE_LOADING = 0;
    public static final int LOADING_TYPE_ERROR = 1;
    public static final int LOADING_TYPE_EMPTY = 2;
}

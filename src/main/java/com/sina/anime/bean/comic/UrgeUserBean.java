/*
 * Wraps one urging user's profile: parse hands the user object and the image host to
 * UserInfoBean.parseInfo, and skips a null object.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.user.UserInfoBean;

import org.json.JSONObject;

/**
 * A user who urged the comic's update.
 */
public class UrgeUserBean {

    public UserInfoBean userInfoBean = new UserInfoBean();

    public UrgeUserBean parse(JSONObject user, String host) {
        if (user != null) {
            userInfoBean.parseInfo(user, host);
        }
        return this;
    }
}

/*
 * Holds one weibo author parsed from a user object, with the avatar path joined to the given host.
 * parse does not set isFaved; the list parsers fill it in.
 */
package com.sina.anime.bean.kol;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A weibo author (KOL) of the weibo feed.
 */
public class KolAuthorBean implements Serializable {

    public String user_id;
    public String user_nickname;
    public String user_avatar;
    public int wb_verified;
    public boolean isFaved;

    public KolAuthorBean parse(JSONObject json, String host) {
        if (json != null) {
            user_id = json.optString("user_id");
            user_nickname = json.optString("user_nickname");
            user_avatar = ImageUrlUtils.prependHost(json.optString("user_avatar"), host);
            wb_verified = json.optInt("wb_verified");
        }
        return this;
    }

    /**
     * A weibo-verified ("big V") author.
     */
    public boolean isBigV() {
        // Only the value 1 counts as verified, and a missing wb_verified reads as 0.
        return wb_verified == 1;
    }
}

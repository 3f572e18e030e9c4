/*
 * Holds one ranking row and, when a user-info map is supplied, the profile fields of the user it
 * names, looked up by the row's user_id.
 */
package com.sina.anime.bean.touwei;

import com.sina.anime.bean.svip.SvipInfo;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TWRankItemBean implements Serializable {
    public String rank_id;
    public String comic_id;
    public String user_id;
    public long feed_value;
    public String site_image;

    // user
    public String user_nickname;
    public int user_special_status;
    public String user_special_desc;
    public String user_avatar;
    public String user_intro=null;
    public String user_level;
    public SvipInfo mSvipInfo = new SvipInfo();
    public int index;
    /**
     * site_image must be set before parseUserInfo runs, since the avatar is prefixed from it;
     * index is stored as the caller gives it. User info is read only when joRank is non-null.
     */
    public TWRankItemBean parse(JSONObject joRank, JSONObject joUserInfo, String imageSite,int index){
        this.site_image = imageSite;
        this.index = index;
        if(joRank != null){
            this.rank_id = joRank.optString("rank_id");
            this.comic_id = joRank.optString("comic_id");
            this.user_id = joRank.optString("user_id");
            this.feed_value = joRank.optLong("feed_value");

            parseUserInfo(user_id, joUserInfo);
        }
        return this;
    }

    public void parseUserInfo(String userId, JSONObject joUserInfo){
        if(joUserInfo != null){
            // joUserInfo is keyed by user id; an id without an entry leaves all user fields
            // untouched, so user_intro and the others stay null.
            JSONObject joUser = joUserInfo.optJSONObject(userId);
            if(joUser != null){
                user_nickname = joUser.optString("user_nickname");
                user_avatar = joUser.optString("user_avatar");
                user_avatar = ImageUrlUtils.prependHost(user_avatar, site_image);
                user_intro = joUser.optString("user_intro");
                user_special_status = joUser.optInt("user_special_status");
                user_special_desc = joUser.optString("user_special_desc");
                user_level = joUser.optString("user_level");
            }
        }
    }
}

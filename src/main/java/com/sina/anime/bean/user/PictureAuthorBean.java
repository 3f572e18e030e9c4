/*
 * Holds an author's id, nickname, completed avatar URL and favourite flag. parse reads these from
 * a response's user_info and sets isFav when the id is a key of fav_author_list. parseUserInfo
 * fills only the three identity fields from a bare user object and leaves isFav untouched.
 */
package com.sina.anime.bean.user;

import com.tortetor.common.utils.ImageUrlUtils;

import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PictureAuthorBean implements Parser<PictureAuthorBean>{

    public String userId;
    public String userNickname;
    public String userAvatar;

    public boolean isFav;

    public String total_num;
    public String rows_num;
    public String page_num;
    public String page_total;

    @Override
    public PictureAuthorBean parse(Object object, Object... objects) throws Exception {
        if(object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject userInfoObj = jsonObject.optJSONObject("user_info");
            JSONObject userOAuthObj = jsonObject.optJSONObject("user_oauth");
            JSONObject favAuthorListObj = jsonObject.optJSONObject("fav_author_list");
            String siteImage = jsonObject.optString("site_image");

            // When user_info is absent, parse returns with every field at its default, including
            // isFav.
            if(userInfoObj != null) {
                userId = userInfoObj.optString("user_id");
                userNickname = userInfoObj.optString("user_nickname");
                // The avatar path is completed against the response's site_image value.
                userAvatar = ImageUrlUtils.completeUrl(userInfoObj.optString("user_avatar"), siteImage);
                if(userOAuthObj != null) {
                    String UAuserId = userOAuthObj.optString("user_id");
                    if(userId.equals(UAuserId)) {

                    }
                }

                if(favAuthorListObj != null) {
                    Iterator<String> iterator = favAuthorListObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Returns at the first key equal to userId, and each key before it sets
                        // isFav false. On a fresh bean the flag therefore ends true exactly when
                        // userId is a key, and false otherwise.
                        if(userId.equals(key)) {
                            isFav = true;
                            return this;
                        } else {
                            isFav = false;
                        }
                    }

                }


            }
        }

        return this;
    }

    /**
     * Takes the user object directly, with the site image base supplied by the caller, and returns
     * this for chaining.
     */
    public PictureAuthorBean parseUserInfo(JSONObject userObj, String siteImage) {
        userId = userObj.optString("user_id");
        userNickname = userObj.optString("user_nickname");
        userAvatar = ImageUrlUtils.completeUrl(userObj.optString("user_avatar"), siteImage);
        return this;
    }
}

/*
 * Reads one author from a response holding user_info, user_oauth and fav_author_list. Identity
 * comes from user_info, and Weibo verification from user_oauth only when both objects name the
 * same user. isFav is set by whether the user id is a key of fav_author_list.
 */
package com.sina.anime.bean.user;

import com.tortetor.common.utils.ImageUrlUtils;

import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class KolAuthorBean implements Parser<KolAuthorBean>{


    public String userId;
    public String userNickname;
    public String userAvatar;
    public long openId;
    public int wbVerified;
    public String wbVerifiedReason;
    public boolean isFav;

    @Override
    public KolAuthorBean parse(Object object, Object... objects) throws Exception {


        if(object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject userInfoObj = jsonObject.optJSONObject("user_info");
            JSONObject userOAuthObj = jsonObject.optJSONObject("user_oauth");
            JSONObject favAuthorListObj = jsonObject.optJSONObject("fav_author_list");
            String siteImage = jsonObject.optString("site_image");

            // Without user_info nothing is filled and every field keeps its default.
            if(userInfoObj != null) {
                userId = userInfoObj.optString("user_id");
                userNickname = userInfoObj.optString("user_nickname");
                userAvatar = ImageUrlUtils.completeUrl(userInfoObj.optString("user_avatar"), siteImage);
                if(userOAuthObj != null) {
                    String UAuserId = userOAuthObj.optString("user_id");
                    // userId comes from optString and so is never null here. The oauth fields are
                    // copied only when both objects carry the same user id.
                    if(userId.equals(UAuserId)) {
                        openId = userOAuthObj.optLong("open_id");
                        wbVerified = userOAuthObj.optInt("wb_verified");
                        wbVerifiedReason = userOAuthObj.optString("wb_verified_reason");
                    }
                }

                if(favAuthorListObj != null) {
                       Iterator<String> iterator = favAuthorListObj.keys();
                       while (iterator.hasNext()) {
                           String key = iterator.next();
                           // The scan returns at the first key equal to userId with isFav true,
                           // and each key before it sets false. For userId 7 and keys 3 then 7,
                           // isFav is false after the first key and true on return. An empty
                           // object leaves the default false.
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
}

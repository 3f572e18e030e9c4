/*
 * Parses a picture detail response into one top item built from data and a list of recommended
 * items. Authors come from the author object, looked up by each item's author_id. Users come from
 * user_list, looked up by the userId each item holds after its own parse. Follow state and medals
 * are resolved for the top item only, while site_image and site_cover go to every item.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PicDetailsBean implements Parser<PicDetailsBean> {

    public String site_image;

    public String site_cover;

    //data中的id为空时设置为true
    public boolean isAuthorShield;

    public PicItemBean mPreviewTopBean = new PicItemBean();

    public List<PicItemBean> mPreviewBottomList = new ArrayList<>();

    @Override
    public PicDetailsBean parse(Object src, Object... params) throws Exception {

        if (src != null && src instanceof JSONObject){
            JSONObject jo = (JSONObject) src;
            JSONObject data = jo.optJSONObject("data");
            // isAuthorShield is true when data has an empty or missing id.
            isAuthorShield = TextUtils.isEmpty(data.optString("id"));

            JSONArray recomm = jo.optJSONArray("recommend");
            JSONObject authorObj = jo.optJSONObject("author");
            JSONObject userObj = jo.optJSONObject("user_list");
            String author_id = data.optString("author_id");

            JSONObject follow_user_list = jo.optJSONObject("follow_user_list");
            JSONObject medal_map_list = jo.optJSONObject("medal_map_list");
            JSONObject medal_list = jo.optJSONObject("medal_list");

            site_image = jo.optString("site_image");
            site_cover = jo.optString("site_cover");

            JSONObject author = null;
            if (authorObj != null) {
                author = authorObj.optJSONObject(author_id);
            }

            // user_list is copied into a map keyed by user id; it stays null when user_list is
            // absent, which skips every user lookup below.
            Map<String, JSONObject> userlist = null;
            if (userObj != null) {
                userlist = new HashMap<>();
                Iterator<?> iter = userObj.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    JSONObject val = userObj.optJSONObject(key);
                    userlist.put(key, val);
                }
            }

            // Login state is read once and passed to every item's parse.
            boolean isLogin = LoginHelper.isLogin();

            mPreviewTopBean.parse(data, isLogin);
            mPreviewTopBean.parseSite(site_image, site_cover);
            mPreviewTopBean.parseAuthor(author);
            mPreviewTopBean.setTopData(true);
            // userId is known only after parse, so the user, follow and medal lookups must come
            // after it.
            if (userlist != null && mPreviewTopBean != null && !TextUtils.isEmpty(mPreviewTopBean.userInfoBean.userId)) {
                mPreviewTopBean.parseUser(userlist.get(mPreviewTopBean.userInfoBean.userId));
            }
            if (follow_user_list != null && mPreviewTopBean != null && !TextUtils.isEmpty(mPreviewTopBean.userInfoBean.userId)) {
                mPreviewTopBean.parseIsFavAuthor(follow_user_list.optJSONObject(mPreviewTopBean.userInfoBean.userId), isLogin);
            }

            if (medal_list != null && medal_map_list != null && mPreviewTopBean != null && !TextUtils.isEmpty(mPreviewTopBean.userInfoBean.userId)) {
                // Medals take the whole medal_list plus the array that medal_map_list holds for
                // this user; both objects must be present.
                mPreviewTopBean.parseMedalIcons(medal_list, medal_map_list.optJSONArray(mPreviewTopBean.userInfoBean.userId), site_image);
            }

            if (recomm != null && recomm.length() > 0){
                for (int i = 0; i < recomm.length(); i++){
                    JSONObject oe = recomm.optJSONObject(i);
                    // author_id is reassigned per recommended entry; an author_id with no entry in
                    // author gives a null author.
                    author_id = oe.optString("author_id");
                    JSONObject auth = null;
                    if (authorObj != null) {
                        auth = authorObj.optJSONObject(author_id);
                    }

                    PicItemBean itemBean = new PicItemBean();
                    // Recommended items receive site data before parse, the reverse of the top
                    // item's order.
                    itemBean.parseSite(site_image, site_cover);
                    itemBean.parse(oe, isLogin);
                    itemBean.parseAuthor(auth);
                    if (userlist != null && !TextUtils.isEmpty(itemBean.userInfoBean.userId)) {
                        // Recommended items get user data only, with no follow or medal lookups.
                        itemBean.parseUser(userlist.get(itemBean.userInfoBean.userId));
                    } mPreviewBottomList.add(itemBean);
                }
            }
        }

        return this;
    }
}

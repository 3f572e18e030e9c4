/*
 * Parses a follow page. The user_list object is first turned into a map from each user id key to a
 * UserInfoBean. Each author entry then becomes an AuthorBean through parseUser, which pulls
 * nickname, avatar and intro from that map. Recommend entries become RecommendBean objects through
 * their own parse and do not use the map.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FocusBean implements Parser<FocusBean> {

    public List<AuthorBean> authorList = new ArrayList<>();
    public List<RecommendBean> recommendList = new ArrayList<>();
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    @Override
    public FocusBean parse(Object obj, Object... objects) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            JSONArray authorArray = object.optJSONArray("author");
            JSONArray recommentArray = object.optJSONArray("recommend");
            JSONObject userMapObject = object.optJSONObject("user_list");
            String site_image = object.optString("site_image");

            // Stays null when user_list is missing, and then the author loop adds nothing.
            HashMap<String, UserInfoBean> userInfoBeanHashMap = null;
            if (userMapObject != null) {
                userInfoBeanHashMap = new HashMap<>(16);
                Iterator<String> mapKeys = userMapObject.keys();
                while (mapKeys.hasNext()) {
                    String userIdKey = mapKeys.next();
                    UserInfoBean info = new UserInfoBean();
                    // optJSONObject yields null for a value that is not an object; that null goes
                    // to parseInfo and the entry is still put into the map.
                    info.parseInfo(userMapObject.optJSONObject(userIdKey), site_image);
                    userInfoBeanHashMap.put(userIdKey, info);
                }
            }

            if (authorArray != null && authorArray.length() > 0) {
                for (int i = 0; i < authorArray.length(); i++) {

                    if (userInfoBeanHashMap != null) {
                        // A slot that is not an object makes parseUser return an empty AuthorBean,
                        // which is still added, so authorList gets one bean per array slot.
                        AuthorBean authorBean = new AuthorBean().parseUser(authorArray.opt(i), userInfoBeanHashMap);
                        authorList.add(authorBean);
                    }
                }
            }

            if (recommentArray != null && recommentArray.length() > 0) {
                for (int i = 0; i < recommentArray.length(); i++) {
                    // Recommendations are likewise added one per array slot.
                    RecommendBean recommendBean = new RecommendBean().parse(recommentArray.opt(i));
                    recommendList.add(recommendBean);
                }
            }
        }
        return this;
    }
}

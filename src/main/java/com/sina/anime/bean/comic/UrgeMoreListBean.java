/*
 * Parses a comic's urge-update state and its recent urging users. data lists user_id rows in
 * order, and each id is looked up in the user_list map. The matching user object becomes an
 * UrgeUserBean, built with the shared site_image host.
 */
package com.sina.anime.bean.comic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The comic's update urges: how many were made, whether the user urged already and the latest
 * urging users (user_list, in "data" order).
 */
public class UrgeMoreListBean implements Parser<UrgeMoreListBean> {

    public List<UrgeUserBean> mUserList = new ArrayList<>();
    public boolean isUrgeMore;
    public long comic_urge_update_num;
    /**
     * 催更前是否先提示体验券
     */
    public boolean isShowTip = true;

    @Override
    public UrgeMoreListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            comic_urge_update_num = json.optLong("comic_urge_update_num");
            isUrgeMore = json.optInt("is_urge_update") == 1;
            // is_show_tip defaults to 1 when it is absent, so isShowTip stays true unless the
            // server sends another value, such as 0.
            isShowTip = json.optInt("is_show_tip", 1) == 1;
            String host = json.optString("site_image");
            JSONObject userList = json.optJSONObject("user_list");
            JSONArray data = json.optJSONArray("data");
            // Both data and user_list must exist. A row whose user_id has no object in user_list
            // is dropped, so mUserList can be shorter than data.
            for (int i = 0; data != null && userList != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                JSONObject user = row == null ? null : userList.optJSONObject(row.optString("user_id"));
                if (user != null) {
                    mUserList.add(new UrgeUserBean().parse(user, host));
                }
            }
        }
        return this;
    }
}

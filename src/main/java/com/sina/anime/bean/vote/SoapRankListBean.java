/*
 * Builds SoapRankBean rows in server order from data. Each row's id and ticket count come from the
 * row, and the name and avatar come from the user_list entry with that user_id. The avatar path is
 * joined with the site_image host.
 */
package com.sina.anime.bean.vote;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The ranking of users by vote tickets (节操卷) given ("data"), with names and avatars from
 * user_list.
 */
public class SoapRankListBean implements Parser<SoapRankListBean> {

    public List<SoapRankBean> array = new ArrayList<>();

    @Override
    public SoapRankListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONObject userList = obj.optJSONObject("user_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                // Non-object rows are skipped, so the list can be shorter than data.
                if (row == null) continue;
                SoapRankBean bean = new SoapRankBean();
                bean.userId = row.optString("user_id");
                bean.ticketCount = row.optLong("ticket_num");
                JSONObject user = userList == null ? null : userList.optJSONObject(bean.userId);
                // A user missing from user_list, or any user when user_list itself is absent,
                // still gets a row, with a null name and image.
                if (user != null) {
                    bean.userName = user.optString("user_nickname");
                    bean.imageUrl = ImageUrlUtils.prependHost(user.optString("user_avatar"), host);
                }
                array.add(bean);
            }
        }
        return this;
    }

    /**
     * Plain holder for one ranked user; ticketCount is a long because ticket_num is read with
     * optLong.
     */
    public static class SoapRankBean {
        public String userId;
        public String userName;
        public String imageUrl;
        public long ticketCount;
    }
}

/*
 * Serializable news item built by several parse calls on the same instance: parseData sets the
 * ids, title and times, parseNum the like and comment counts, parseContent the text, images and
 * author, and parseZan the liked flag, which needs news_id from parseData first. parseDetail fills
 * the same fields from a detail bean instead.
 */
package com.sina.anime.bean.info;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯列表
 */

public class InfoItemBean implements Serializable {
    public int zan_numInt;
    public String news_id;
    public String news_title;
    public String content;
    public boolean isFav;
    public String create_time;
    public String update_time;
    /**
     * Stays "0" until parseNum or parseDetail overwrites it.
     */
    public String comment_num = "0";

    /**
     * Preview list, capped at nine URLs; imgRealList holds every image URL.
     */
    public List<String> imgSList = new ArrayList<>();
    public List<String> imgRealList = new ArrayList<>();

    public void parseData(JSONObject json) {
        if (json == null) {
            return;
        }
        news_id = json.optString("news_id");
        news_title = json.optString("news_title");
        create_time = json.optString("create_time");
        update_time = json.optString("update_time");
    }

    public void parseNum(JSONObject json) {
        if (json == null) {
            return;
        }
        String zanint = json.optString("news_zan_num");
        if (!TextUtils.isEmpty(zanint)) {
            // An empty count keeps the previous value; non-numeric text throws
            // NumberFormatException out of this method.
            zan_numInt = Integer.valueOf(zanint);
        }
        // A missing key gives an empty string, which replaces the "0" default.
        comment_num = json.optString("news_comment_num");
    }

    private String images;//配图
    public String weibo_user_id;//发布人user_id
    public String weibo_user_name;//发布人
    public String weibo_user_profile;
    public String weibo_create_time;//发布时间

    public void parseContent(JSONObject json, String imgUrl) {
        if (json == null) {
            return;
        }
        content = json.optString("content");// 内容
        images = json.optString("images");

        if (!TextUtils.isEmpty(images)) {
            // Names are pipe-separated and each gets the imgUrl prefix, e.g. "a.jpg|b.jpg" with
            // base B gives "Ba.jpg" and "Bb.jpg". Both lists are only appended to, so a repeat
            // call adds the same entries again.
            String[] cImgs = images.split("\\|");
            for (int i = 0; i < cImgs.length; i++) {
                imgRealList.add(imgUrl + cImgs[i]);
                // Only indices 0 to 8 pass: twelve names give nine previews and twelve full URLs.
                if (i <= 8) {
                    imgSList.add(imgUrl + cImgs[i]);
                }
            }
        }
        weibo_user_id = json.optString("weibo_user_id");
        weibo_user_name = json.optString("weibo_user_name");
        weibo_user_profile = json.optString("weibo_user_profile");
        weibo_create_time = json.optString("weibo_create_time");

        weibo_user_profile = ImageUrlUtils.completeUrl(weibo_user_profile, imgUrl);
    }

    /**
     * 是否赞过
     */
    public void parseZan(JSONObject json) {
        if (json == null) {
            return;
        }
        if (news_id == null) {
            return;
        }
        // The item counts as liked when the response holds a JSON object keyed by this news_id.
        isFav = json.optJSONObject(news_id) != null;
    }

    /**
     * bean must be non-null. Images use bean.imageUrl as the prefix with the same nine-preview
     * cap, while the profile URL is copied without completion.
     */
    public InfoItemBean parseDetail(InfoDetailBean bean) {

        isFav = bean.isFav();
        news_id = bean.newsId;
        content = bean.content;
        zan_numInt = bean.zanNum;
        create_time = String.valueOf(bean.createTime);
        update_time = String.valueOf(bean.updateTime);
        news_title = bean.newsTitle;
        comment_num = bean.commentNum;
        weibo_user_id = bean.weiboUserId;
        weibo_user_name = bean.weiboUserName;
        weibo_create_time = String.valueOf(bean.weiboCreateTime);
        weibo_user_profile = bean.weiboUserProfile;

        if (!TextUtils.isEmpty(bean.images)) {
            String[] cImgs = bean.images.split("\\|");
            for (int i = 0; i < cImgs.length; i++) {
                imgRealList.add(bean.imageUrl + cImgs[i]);
                if (i <= 8) {
                    imgSList.add(bean.imageUrl + cImgs[i]);
                }
            }
        }
        return this;
    }
}

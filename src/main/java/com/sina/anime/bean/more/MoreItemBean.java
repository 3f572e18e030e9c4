/*
 * Holds one row of a list and fills it from either of two JSON shapes. parseNormal reads a generic
 * entry whose optional extra object can override title, cover and description. parseDiscount reads
 * a comic entry and looks up its egg data in a separate map keyed by comic id. Both paths cap
 * category labels at three and set isFav by checking whether the favourites object has a key equal
 * to objectId.
 */
package com.sina.anime.bean.more;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreItemBean{
    public String title;
    public int clickType;//2=漫画
    public String linkUrl;
    public String cover;
    public String objectId;
    public String description;
    public String auhorName = "";
    public List<String> cateList = new ArrayList<>();

    public boolean isFav;
    public boolean isShowFav;
    /**
     * Stays 0 when no eggs_id is supplied, since both parsers read it with a default of 0.
     */
    public int eggs_id;

    public MoreItemBean() {
    }


    public void parseNormal(JSONObject json, JSONObject comic_fav_list) {
        if (null != json) {
            this.title = json.optString("title");
            this.clickType = json.optInt("click_type");
            this.linkUrl = json.optString("link_url");
            this.cover = json.optString("image_url");
            this.objectId = json.optString("object_id");
            this.description = json.optString("remark");

            JSONObject extra = json.optJSONObject("extra");
            if (null != extra) {
                String title = extra.optString("name");
                if (!TextUtils.isEmpty(title)) {
                    this.title = title;
                }
                this.auhorName = extra.optString("sina_nickname", "");
                // Unlike title and cover, description is replaced even when watching_focus is
                // absent, in which case optString yields an empty string.
                this.description = extra.optString("watching_focus");

                String cover = extra.optString("cover");
                if (!TextUtils.isEmpty(cover)) {
                    this.cover = cover;
                }
                eggs_id = extra.optInt("eggs_id", 0);
            }

            JSONArray cate_list = json.optJSONArray("cate_list");
            if (null != cate_list && cate_list.length() > 0) {
                int len = cate_list.length();
                for (int i = 0; i < len; i++) {
                    // Entries that are not objects or lack cate_cn_name are skipped and do not
                    // count toward the cap; with five valid entries only the first three are kept.
                    if (null != cate_list.optJSONObject(i) && !TextUtils.isEmpty(cate_list.optJSONObject(i).optString("cate_cn_name"))) {
                        if (cateList.size() < 3)//最多三个分类标签
                            cateList.add(cate_list.optJSONObject(i).optString("cate_cn_name"));
                    }
                }

            }

            isShowFav = clickType == 2;
            // The favourites object acts as a set keyed by id: with {"123":{...}} and objectId
            // 123, isFav becomes true; without a favourites object isFav keeps its default false.
            if (!TextUtils.isEmpty(objectId) && null != comic_fav_list) {
                isFav = comic_fav_list.optJSONObject(objectId) != null;
            }
        }
    }

    public void parseDiscount(JSONObject json, JSONObject comic_fav_list, JSONObject eggsListBean, String image_site_cover) throws Exception {
        if (null != json) {
            this.title = json.optString("comic_name");
            // Discount entries are always comics, so click type 2 is fixed here, which also makes
            // isShowFav true below.
            this.clickType = 2;
            this.cover = json.optString("comic_cover");
            this.cover = ImageUrlUtils.prependHost(cover, image_site_cover);
            this.objectId = json.optString("comic_id");
            this.description = json.optString("comic_desc");

            try {
                // Only the first author is kept; a missing or empty authors array throws inside
                // the try and leaves auhorName at its empty default.
                this.auhorName = json.getJSONArray("authors").getJSONObject(0).optString("author_name");
            } catch (Exception e) {
            }

            JSONArray cate_list = json.optJSONArray("cates");
            if (null != cate_list && cate_list.length() > 0) {
                int len = cate_list.length();
                for (int i = 0; i < len; i++) {
                    if (null != cate_list.optJSONObject(i) && !TextUtils.isEmpty(cate_list.optJSONObject(i).optString("cate_cn_name"))) {
                        if (cateList.size() < 3)//最多三个分类标签
                            cateList.add(cate_list.optJSONObject(i).optString("cate_cn_name"));
                    }
                }

            }

            isShowFav = clickType == 2;
            if (!TextUtils.isEmpty(objectId) && null != comic_fav_list) {
                isFav = comic_fav_list.optJSONObject(objectId) == null ? false : true;
            }

            if (null != eggsListBean) {
                // Egg data comes from a sibling map keyed by comic id, so objectId must already be
                // set; without a match eggs_id keeps its previous value.
                JSONObject eggsBean = eggsListBean.optJSONObject(objectId);
                if (null != eggsBean)
                    eggs_id = eggsBean.optInt("eggs_id", 0);
            }
        }
    }
}

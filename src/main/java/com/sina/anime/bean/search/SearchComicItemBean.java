/*
 * Holds one comic shown in search, parsed from one of three response shapes: main results (parse),
 * the "everyone is watching" block (parseEveryWatch) or similar recommendations (parseSimilar).
 * Each method fills the fields from its own key names, appends labels to catesList and returns
 * this for chaining.
 */
package com.sina.anime.bean.search;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchComicItemBean {
    public String comic_id;
    public String name;
    public String cover;
    public String hcover;
    public String comic_desc;
    public String author_names;
    public String sina_nickname;
    /**
     * parse and parseSimilar cap this at three labels, but parseEveryWatch adds every tag it
     * resolves.
     */
    public List<String> catesList = new ArrayList<>();//搜索子条目标签

    /**
     * Holds one of the TYPE_ constants; parseEveryWatch does not set it, so a fresh instance keeps
     * 0, which equals TYPE_COMIC.
     */
    public int type;//3个类型

    /**
     * extra maps comic ids to objects carrying eggs_id; eggs_id stays 0 when the comic has no
     * entry or no key.
     */
    public SearchComicItemBean parse(JSONObject json, JSONObject extra) {
        if (json != null) {
            this.type = TYPE_COMIC;
            this.sina_nickname = json.optString("sina_nickname");
            this.comic_id = json.optString("comic_id");
            this.name = json.optString("name");
            this.cover = json.optString("cover");
            this.hcover = json.optString("hcover");

            JSONArray catesArray = json.optJSONArray("cates");
            if (catesArray != null && catesArray.length() > 0) {
                for (int i = 0; i < catesArray.length(); i++) {
                    if (catesArray.optJSONObject(i) != null) {
                        if (!TextUtils.isEmpty(catesArray.optJSONObject(i).optString("cate_name"))) {
                            // Empty names are skipped without using a slot; with five named
                            // categories, only the first three are kept.
                            if (catesList.size() < 3) {
                                catesList.add(catesArray.optJSONObject(i).optString("cate_name"));
                            }
                        }
                    }
                }
            }

            if (extra != null) {
                JSONObject obj = extra.optJSONObject(comic_id);
                if (obj != null) {
                    this.eggs_id = obj.optInt("eggs_id", 0);
                }
            }
        }
        return this;
    }

    public int eggs_id;

    //每个人都在看漫画
    public SearchComicItemBean parseEveryWatch(JSONObject json, String siteHost, JSONObject tagMap, JSONObject tagList) {
        if (json != null) {
            this.comic_id = json.optString("comic_id");
            this.name = json.optString("comic_name");
            // Only this method prefixes the host, and it stores the horizontal cover in cover
            // while hcover stays unset.
            this.cover = json.optString("comic_hcover");
            this.cover = ImageUrlUtils.prependHost(cover, siteHost);
            this.comic_desc = json.optString("comic_desc");

            //获取标签列表
            if (!TextUtils.isEmpty(comic_id) && tagMap != null && tagList != null) {
                // tagMap maps a comic id to an array of numeric tag ids, and each id is looked up
                // in tagList by its string form. For example, ids [5, 7] look up keys "5" and "7".
                JSONArray tagIdArray = tagMap.optJSONArray(comic_id);
                if (tagIdArray != null) {
                    for (int i = 0; i < tagIdArray.length(); i++) {
                        int id = tagIdArray.optInt(i);
                        JSONObject tagObj = tagList.optJSONObject(String.valueOf(id));
                        if (tagObj != null) {
                            String tagName = tagObj.optString("tag_name");
                            if (!TextUtils.isEmpty(tagName)) {
                                this.catesList.add(tagName);
                            }
                        }
                    }
                }
            }


        }
        return this;
    }

    //类似推荐
    public SearchComicItemBean parseSimilar(JSONObject json) {
        if (json != null) {
            this.type = TYPE_SIMILAR;
            this.name = json.optString("comic_name");
            this.comic_id = json.optString("comic_id");

            this.hcover = json.optString("comic_hcover");
            this.cover = json.optString("comic_cover");
            this.author_names = json.optString("author_names");
            this.comic_desc = json.optString("comic_desc");
            this.sina_nickname = json.optString("sina_nickname");

            JSONArray cate_list = json.optJSONArray("cates");
            if (cate_list != null && cate_list.length() > 0) {
                for (int i = 0; i < cate_list.length(); i++) {
                    if (cate_list.optJSONObject(i) != null) {
                        if (!TextUtils.isEmpty(cate_list.optJSONObject(i).optString("cate_cn_name"))) {
                            if (catesList.size() < 3) {
                                catesList.add(cate_list.optJSONObject(i).optString("cate_cn_name"));
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    public final static int TYPE_COMIC = 0;
    public final static int TYPE_SIMILAR = 1;
    /**
     * Not set by this class; SearchResultListBean assigns it to the lone comic of a single-result
     * search.
     */
    public final static int TYPE_SIMILAR_TOP = 2;
}

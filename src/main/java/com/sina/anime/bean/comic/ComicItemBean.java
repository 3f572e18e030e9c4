/*
 * Represents one comic entry in lists and fills itself from server JSON. parse builds it from a
 * comic object plus optional chapter, history and category data, putting a host in front of each
 * image path. parseHome reads a flatter home-feed layout with one host. findLocalHistory can then
 * replace the history chapter from the local database for users who are not logged in.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicItemBean implements Serializable {
    public String comic_id;
    public String comic_name;
    public String comic_cover;
    public String comic_hcover;
    public String update_time;
    public String sina_nickname;
    public String history_chapter_name;
    public String history_chapter_id;
    public String last_chapter_name;
    public String last_chapter_id;
    public String chapter_cover;
    public int eggs_id;//彩蛋 id，没有这个字段时默认是0

    public List<CateBean> mCateBeans;
    public boolean isReadLastChapter;//是否是阅览最后一章
    public boolean isRecommend;

    public long new_chapter_time;
    public boolean is_chaper_like;
    public int comic_chapter_like_num;
    public int chapterNum;

    public String comic_desc;
    public HomeRecommendSubItemBean cpmObj;
    public int comicType;
    public int jumpType;
    public String jumpId;
    public String jumpUrl;

    /**
     * mCateBeans must exist before parseCate appends to it; both boolean flags start false.
     */
    public ComicItemBean() {
        isReadLastChapter = false;
        isRecommend = false;
        mCateBeans = new ArrayList<>();
    }

    /**
     * Appends one CateBean per array element; a null or empty array adds nothing, and calling it
     * again adds the categories a second time.
     */
    private void parseCate(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                mCateBeans.add(new CateBean().parse(array.optJSONObject(i)));
            }
        }
    }

    /**
     * Only for logged-out users: copies the chapter name and id from the locally stored history
     * for comic_id, and leaves the fields untouched when no record exists, so call it after
     * comic_id is set.
     */
    public void findLocalHistory() {
        if (!LoginHelper.isLogin()) {
            HistoryBean historyBean = HistoryBean.findWithComicId(comic_id);
            if (historyBean != null) {
                history_chapter_name = historyBean.chapter_name;
                history_chapter_id = historyBean.chapter_id;
            }
        }
    }

    public ComicItemBean parse(JSONObject itemjson, JSONObject chapterjson, JSONObject historyjson,
                               JSONArray cateArray, String baseHostUrl, String baseHostUrl2) throws Exception {
        // getString throws when comic_id is missing, so the whole parse fails rather than
        // producing an entry without an id.
        comic_id = itemjson.getString("comic_id");

        // Prefers "name" and falls back to "comic_name"; for {"comic_name":"A"} the result is "A",
        // and with neither key it is empty.
        comic_name = itemjson.optString("name", itemjson.optString("comic_name"));

        comic_cover = itemjson.optString("cover", itemjson.optString("comic_cover"));
        comic_cover = ImageUrlUtils.prependHost(comic_cover, baseHostUrl);

        // The horizontal cover and, below, chapter_cover use baseHostUrl2, while the plain cover
        // uses baseHostUrl.
        comic_hcover = itemjson.optString("hcover", itemjson.optString("comic_hcover"));
        comic_hcover = ImageUrlUtils.prependHost(comic_hcover, baseHostUrl2);

        update_time = itemjson.optString("update_time");
        new_chapter_time = itemjson.optLong("new_chapter_time");
        sina_nickname = itemjson.optString("sina_nickname");
        eggs_id = itemjson.optInt("eggs_id",0);

        // Without chapter JSON the last-chapter fields and the like count keep their previous
        // values.
        if (chapterjson != null) {
            last_chapter_name = chapterjson.optString("chapter_name");
            last_chapter_id = chapterjson.optString("chapter_id");
            comic_chapter_like_num = chapterjson.optInt("comic_chapter_like_num");
            chapter_cover = chapterjson.optString("chapter_cover");
            chapter_cover = ImageUrlUtils.prependHost(chapter_cover, baseHostUrl2);
        }
        if (historyjson != null) {
            history_chapter_name = historyjson.optString("chapter_name");
            history_chapter_id = historyjson.optString("chapter_id");
        }

        parseCate(cateArray);
        return this;
    }

    /**
     * Reads the home-feed layout: only the comic_-prefixed keys, a single host for both covers,
     * and chapter count and type instead of chapter JSON; a null json returns the bean unchanged.
     */
    public ComicItemBean parseHome(JSONObject json, String host) {
        if (json != null) {
            comic_id = json.optString("comic_id");
            comic_name = json.optString("comic_name");

            comic_cover = json.optString("comic_cover");
            comic_cover = ImageUrlUtils.prependHost(comic_cover, host);

            comic_hcover = json.optString("comic_hcover");
            comic_hcover = ImageUrlUtils.prependHost(comic_hcover, host);

            update_time = json.optString("update_time");
            comicType = json.optInt("comic_type");
            chapterNum = json.optInt("chapter_num");
            last_chapter_id = json.optString("last_chapter_id");
            comic_desc = json.optString("comic_desc");
        }
        return this;
    }

}

/*
 * Builds the page of bought comics. Each "data" row names a comic_id and a chapter_id, which are
 * looked up in the comic_list and chapter_list maps, and the comic and its chapter are paired into
 * one AlreadyItemBean. Page numbers come straight from the reply, and siteImage goes to each
 * comic's parse.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * des:个人中心的已购漫画
 */
public class AlreadyBean implements Parser<AlreadyBean> {
    public int pageNum;
    public int pageTotal;
    public List<AlreadyItemBean> alreadyList = new ArrayList<>();

    @Override
    public AlreadyBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            pageNum = jsonObject.optInt("page_num");
            pageTotal = jsonObject.optInt("page_total");
            String siteImage = jsonObject.optString("site_image");
            JSONArray array = jsonObject.optJSONArray("data");
            JSONObject comicListObj = jsonObject.optJSONObject("comic_list");
            JSONObject chapterListObj = jsonObject.optJSONObject("chapter_list");
            // Without data or comic_list no row can be resolved, so alreadyList stays empty while
            // the page numbers are still set.
            if (array != null && comicListObj != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    if (itemObj != null) {
                        JSONObject comicObj = comicListObj.optJSONObject(itemObj.optString("comic_id"));
                        // A row whose comic_id has no entry in comic_list is dropped, while a
                        // missing chapter_list or chapter entry only leaves chapterBean null.
                        if (comicObj != null) {
                            AlreadyComicBean comicBean = new AlreadyComicBean().parse(comicObj, siteImage);
                            OrderRecordChapterBean chapterBean = null;
                            if (chapterListObj != null) {
                                JSONObject chapterObj = chapterListObj.optJSONObject(itemObj.optString("chapter_id"));
                                if (chapterObj != null) {
                                    chapterBean = new OrderRecordChapterBean().parse(chapterObj);
                                }
                            }
                            alreadyList.add(new AlreadyItemBean().parseItem(comicBean, chapterBean));
                        }
                    }
                }
            }
        }
        return this;
    }
}

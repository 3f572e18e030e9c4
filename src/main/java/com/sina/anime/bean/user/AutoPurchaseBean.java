/*
 * Builds the auto-purchase comic list. For each "data" row the comic is found in comic_list by
 * comic_id, then its latest chapter and the user's read history are looked up. All of them go to
 * ComicItemBean.parse together with the image host.
 */
package com.sina.anime.bean.user;

import com.sina.anime.bean.comic.ComicItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the comics with auto-purchase on ("data" holds comic_id rows), each filled from
 * comic_list, chapter_list and the user's read history. A row that fails to parse is left out.
 */
public class AutoPurchaseBean implements Parser<AutoPurchaseBean> {

    public List<ComicItemBean> mList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public AutoPurchaseBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            String host = json.optString("site_image");
            JSONObject comicList = json.optJSONObject("comic_list");
            JSONObject chapterList = json.optJSONObject("chapter_list");
            JSONObject historyList = json.optJSONObject("history_chapter");
            JSONArray data = json.optJSONArray("data");
            // The loop ends at once if data or comic_list is missing, leaving mList empty while
            // page_num and page_total are still set.
            for (int i = 0; data != null && comicList != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                JSONObject comic = row == null ? null : comicList.optJSONObject(row.optString("comic_id"));
                if (comic == null) continue;
                try {
                    // The chapter key comes from the comic entry's last_chapter_id, not from the
                    // data row; a missing map gives null here rather than skipping the row.
                    JSONObject chapter = chapterList == null ? null : chapterList.optJSONObject(comic.optString("last_chapter_id"));
                    JSONObject history = historyList == null ? null : historyList.optJSONObject(comic.optString("comic_id"));
                    // host fills both host arguments of parse.
                    mList.add(new ComicItemBean().parse(comic, chapter, history, null, host, host));
                } catch (Exception e) {
                }
            }
        }
        return this;
    }
}

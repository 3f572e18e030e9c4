/*
 * Flattens each purchase row into an OrderRecordItemBean. Id, name and cover come from the
 * comic_list entry for the row's comic_id, and the chapter name from the chapter_list entry for
 * its chapter_id. Prices and time come from the row itself.
 */
package com.sina.anime.bean.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of purchase records ("data"), each joined with its comic (comic_list) and chapter
 * (chapter_list).
 */
public class OrderRecordBean implements Parser<OrderRecordBean> {

    public List<OrderRecordItemBean> recordList = new ArrayList<>();
    public int pageNum;
    public int pageTotal;

    @Override
    public OrderRecordBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            pageNum = json.optInt("page_num");
            pageTotal = json.optInt("page_total");
            String host = json.optString("site_image");
            JSONObject comicList = json.optJSONObject("comic_list");
            JSONObject chapterList = json.optJSONObject("chapter_list");
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                OrderRecordItemBean item = new OrderRecordItemBean();
                OrderRecordComicBean comic = new OrderRecordComicBean().parseComicJson(
                        comicList == null ? null : comicList.opt(row.optString("comic_id")), host);
                // When the parsed comic's id is 0, the row's own comic_id is used, so a row for
                // comic 42 still keeps id 42.
                item.comicId = comic.comic_id != 0 ? comic.comic_id : row.optLong("comic_id");
                item.name = comic.name;
                item.hcover = comic.hcover;
                JSONObject chapter = chapterList == null ? null : chapterList.optJSONObject(row.optString("chapter_id"));
                // OrderRecordChapterBean.parse accepts null and then leaves chapter_name null, so
                // chapterText is null when the chapter is missing.
                item.chapterText = new OrderRecordChapterBean().parse(chapter).chapter_name;
                item.payVcoin = row.optString("pay_vcoin");
                item.payPrice = row.optString("pay_price");
                // payTime is taken from the row's create_time key.
                item.payTime = row.optLong("create_time");
                recordList.add(item);
            }
        }
        return this;
    }
}

package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the older hot feed's comics ("data", each joined with comic_list).
 */
public class ComicPageResult implements Parser<ComicPageResult> {

    public List<Object> list = new ArrayList<>();
    public int page;
    public int totalPage;

    @Override
    public ComicPageResult parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page = obj.optInt("page_num");
            totalPage = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONObject comicList = obj.optJSONObject("comic_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                JSONObject comic = comicList == null ? row : comicList.optJSONObject(row.optString("comic_id"));
                if (comic != null) {
                    list.add(new ComicBean().parseComic(comic, "", host, 0));
                }
            }
        }
        return this;
    }
}

/*
 * Builds one page of a mixed feed into list, holding PicItemBean and ComicBean objects in data
 * order. Rows with click_type "pic" or "16" are resolved through the pic map by object_id, then
 * enriched from the optional count, like and author maps. Every other row becomes a comic.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the older hot feed ("data"): comics joined with comic_list, and pictures (rows with
 * object_id and click_type "pic" or "16", as in the hot-picture feed) joined with pic, pic_num,
 * pic_zan_list, author_list and author_fav_list.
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
            JSONObject pics = obj.optJSONObject("pic");
            JSONObject picNum = obj.optJSONObject("pic_num");
            JSONObject picZan = obj.optJSONObject("pic_zan_list");
            JSONObject authors = obj.optJSONObject("author_list");
            JSONObject authorFav = obj.optJSONObject("author_fav_list");
            boolean isLogin = LoginHelper.isLogin();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                String clickType = row.optString("click_type");
                // When the pic map is missing, picture rows fall through to the comic branch. For
                // example, a row with click_type "16" and no pic map is looked up in comic_list by
                // its comic_id.
                if (pics != null && ("pic".equals(clickType) || "16".equals(clickType))) {
                    String picId = row.optString("object_id");
                    JSONObject pic = pics.optJSONObject(picId);
                    if (pic != null) {
                        PicItemBean item = new PicItemBean().parse(pic, isLogin);
                        // Each side map is optional, and a missing one passes null to the item's
                        // parser. The author maps are keyed by item.author_id, so parse must run
                        // before them.
                        item.parseNum(picNum == null ? null : picNum.optJSONObject(picId));
                        item.parseIsZan(picZan == null ? null : picZan.optJSONObject(picId));
                        item.parseAuthor(authors == null ? null : authors.optJSONObject(item.author_id));
                        item.parseIsFavAuthor(authorFav == null ? null : authorFav.optJSONObject(item.author_id), isLogin);
                        list.add(item);
                    }
                    // A picture row with no entry in pic is dropped rather than parsed as a comic.
                    continue;
                }
                // Without comic_list, the row itself is parsed as the comic. With comic_list, a
                // comic_id absent from the map drops the row.
                JSONObject comic = comicList == null ? row : comicList.optJSONObject(row.optString("comic_id"));
                if (comic != null) {
                    list.add(new ComicBean().parseComic(comic, "", host, 0));
                }
            }
        }
        return this;
    }
}

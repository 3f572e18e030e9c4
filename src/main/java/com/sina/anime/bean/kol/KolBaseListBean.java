/*
 * Parses a page of weibo posts into KolWeiBoMsgBean objects in data order. Each row supplies the
 * post fields directly. Its author, comic and like state come from the user_list, comic_list and
 * zan_list maps, keyed by the row's user_id, comic_id and news_id.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.bean.comic.ComicBean;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the weibo feed ("data"): each weibo with its author (user_list), comic (comic_list),
 * images ("|"-separated paths) and whether the user liked it (zan_list).
 */
public class KolBaseListBean implements Parser<KolBaseListBean> {

    public List<KolWeiBoMsgBean> popularList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public KolBaseListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONObject userList = obj.optJSONObject("user_list");
            JSONObject comicList = obj.optJSONObject("comic_list");
            JSONObject zanList = obj.optJSONObject("zan_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                KolWeiBoMsgBean msg = new KolWeiBoMsgBean();
                msg.news_id = row.optString("news_id");
                msg.news_content = row.optString("news_content");
                msg.create_time = row.optLong("create_time");
                msg.news_zan_num = row.optLong("news_zan_num");
                msg.isZaned = zanList != null && zanList.has(msg.news_id);
                String images = row.optString("images");
                // An empty images string adds no paths. Otherwise each "|"-separated part is
                // joined to the host; for example, "a.jpg|b.jpg" gives two entries.
                if (!images.isEmpty()) {
                    for (String path : images.split("\\|")) {
                        msg.imageList.add(ImageUrlUtils.prependHost(path, host));
                    }
                }
                String userId = row.optString("user_id");
                // An author missing from user_list still yields a KolAuthorBean, parsed from null
                // so its other fields stay null. The next line sets its user_id from the row, so
                // userBean is never null.
                msg.userBean = new KolAuthorBean().parse(userList == null ? null : userList.optJSONObject(userId), host);
                msg.userBean.user_id = userId;
                JSONObject comic = comicList == null ? null : comicList.optJSONObject(row.optString("comic_id"));
                // comicBean stays unset when comic_list or the row's comic is absent.
                if (comic != null) {
                    msg.comicBean = new ComicBean().parseComic(comic, "", host, 0);
                }
                popularList.add(msg);
            }
        }
        return this;
    }
}

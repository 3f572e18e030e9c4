/*
 * Holds one weibo of a feed, and for the single-weibo detail answer it reuses the list parser. The
 * lone "data" object is wrapped into a one-element array on a copy of the page. KolBaseListBean
 * then parses that page with its author, comic and like tables. The first parsed message's fields
 * are copied into this bean.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.bean.comic.ComicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * One weibo of the feed: its author, text, images, likes and the comic it is about.
 */
public class KolWeiBoMsgBean implements Parser<KolWeiBoMsgBean>, Serializable {

    public String news_id;
    public String news_content;
    public long create_time;
    public long news_zan_num;
    public boolean isZaned;
    public boolean isRequest;
    public List<String> imageList = new ArrayList<>();
    public KolAuthorBean userBean;
    public ComicBean comicBean;

    /**
     * 单条微博详情：与列表同构，"data" 为这条微博，作者、漫画、点赞在 user_list/comic_list/zan_list。
     * 没有 "data" 时 news_id 保持 null（内容不存在）。
     */
    @Override
    public KolWeiBoMsgBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject && ((JSONObject) json).optJSONObject("data") != null) {
            // The copy is needed because put replaces "data", so the caller's JSONObject keeps its
            // single-object value.
            JSONObject page = new JSONObject(json.toString());
            page.put("data", new JSONArray().put(page.optJSONObject("data")));
            KolWeiBoMsgBean msg = new KolBaseListBean().parse(page).popularList.get(0);
            news_id = msg.news_id;
            news_content = msg.news_content;
            create_time = msg.create_time;
            news_zan_num = msg.news_zan_num;
            isZaned = msg.isZaned;
            // These three fields take the list item's references, so imageList, userBean and
            // comicBean are shared with the list item rather than copied.
            imageList = msg.imageList;
            userBean = msg.userBean;
            comicBean = msg.comicBean;
        }
        return this;
    }
}

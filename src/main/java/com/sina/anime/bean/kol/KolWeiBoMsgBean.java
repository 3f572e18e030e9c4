package com.sina.anime.bean.kol;

import com.sina.anime.bean.comic.ComicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One weibo of the feed: its author, text, images, likes and the comic it is about.
 */
public class KolWeiBoMsgBean implements Serializable {

    public String news_id;
    public String news_content;
    public long create_time;
    public long news_zan_num;
    public boolean isZaned;
    public boolean isRequest;
    public List<String> imageList = new ArrayList<>();
    public KolAuthorBean userBean;
    public ComicBean comicBean;
}

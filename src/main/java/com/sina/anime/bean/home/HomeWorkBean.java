package com.sina.anime.bean.home;

import com.sina.anime.bean.comic.ComicItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of comics on a user's home page (works, read or liked comics).
 */
public class HomeWorkBean {

    public List<ComicItemBean> comicBeans = new ArrayList<>();

    /**
     * Keeps the given list; null leaves an empty one.
     */
    public HomeWorkBean parse(List<ComicItemBean> comicBeans) {
        if (comicBeans != null) {
            this.comicBeans = comicBeans;
        }
        return this;
    }
}

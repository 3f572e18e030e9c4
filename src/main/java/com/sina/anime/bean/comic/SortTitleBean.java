package com.sina.anime.bean.comic;

/**
 * A title tab of the sort page; isSelect marks the chosen one.
 */
public class SortTitleBean {

    public String title;
    public boolean isSelect;

    public SortTitleBean(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }
}

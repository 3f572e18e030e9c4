package com.sina.anime.bean.search;

import java.io.Serializable;

/**
 * Title row of a search result block. type 0 = roles, 1 = comics.
 */
public class SearchBlockTitleBean implements Serializable {

    public String title;
    public int type;
    /**
     * Whether the row offers "more".
     */
    public boolean showMore;
    /**
     * true for the "similar recommendations" block shown when nothing matched.
     */
    public boolean isRecommend;

    public SearchBlockTitleBean(String title, int type, boolean showMore, boolean isRecommend) {
        this.title = title;
        this.type = type;
        this.showMore = showMore;
        this.isRecommend = isRecommend;
    }
}

package com.sina.anime.bean.follow;

/**
 * One display row of the update list: a followed comic (ComicItemBean) or a recommended activity
 * (HomeRecommendSubItemBean) held in mTarget, with the texts the row shows.
 */
public class FollowItemBean {

    public Object mTarget;
    public boolean isRecommend;
    public String displayImgUrl;
    public String image_url;
    public String image_ext_url;
    public String showCate;
    public String showTitle;
    public String desc;
    public int index;
    public boolean isLastChapterLiked;
    public int lastChapterLikedNum;
    /**
     * Page and position of a recommended row, for the A/B test names.
     */
    public int pageIndex;
    public int adIndex;
}

/*
 * Carries the data for a comic's header area: title, covers, id, serialization flag, descriptions,
 * rank, heat text, related and new authors, similar comics, a TW header and an evaluation bean.
 * Lists and nested beans start non-null, and setComicInfo copies the id into the evaluation bean
 * so both stay in step.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.touwei.TWComicHeaderBean;
import com.sina.anime.bean.touwei.TWRankItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComicHeadBean implements Serializable {
    public String comicTitle;
    public String cover;
    public String hCover;
    public String comicId;
    public int is_end;
    public String story_desc;
    public String des;
    public String story_index;
    public String new_chapter_time;

    //rank
    public String bi_rank_no;
    public String bi_rank_name;

    //热度值
    public String comic_hot_value_text;

    public List<RelatedAuthorBean> mRelatedList = new ArrayList<>();
    public List<ComicNewAuthorBean> mNewAuthorArray = new ArrayList<>();
    public List<SmilarComicBean> smilarComicArray = new ArrayList<>();

    public TWComicHeaderBean twComicHeaderBean = new TWComicHeaderBean();
    public List<TWRankItemBean> mTwRankItemBeanList = new ArrayList<>();

    public ComicEvaluateBean evaluate;
    public String end_text = "连载中";

    public ComicHeadBean() {
        // Created here so setComicInfo can write evaluate.comicId without a null check; replacing
        // evaluate afterwards loses that id until setComicInfo runs again.
        evaluate = new ComicEvaluateBean();
    }

    public void setComicInfo(String comicTitle, String cover, String hCover, String comicId) {
        this.comicTitle = comicTitle;
        this.cover = cover;
        this.hCover = hCover;
        this.comicId = comicId;
        evaluate.comicId = this.comicId;
    }
}

/*
 * Flattens an AlreadyComicBean and an optional OrderRecordChapterBean into one display row;
 * parseItem copies the fields and returns this.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.StringUtils;

public class AlreadyItemBean {
    public String comicId;
    public String name;         //漫画名字
    public String hcover;       //竖版封面
    public String cover;        //封面
    public String sinaNickname;//授权用户昵称
    public String chapterName;//章节名称
    public boolean isPullOff; // 是否下架

    public AlreadyItemBean parseItem(AlreadyComicBean comicBean,
                                     OrderRecordChapterBean recordChapterBean) {

        if (comicBean != null) {
            comicId = comicBean.comic_id;
            name = comicBean.name;
            hcover = comicBean.hcover;
            cover = comicBean.cover;
            sinaNickname = comicBean.sina_nickname;
            // A null record and an empty chapter_name both give an empty string, so chapterName is
            // not null once a non-null comicBean has been parsed.
            if(recordChapterBean != null && !StringUtils.isEmpty(recordChapterBean.chapter_name)) {
                chapterName = recordChapterBean.chapter_name;
            }else {
                chapterName = "";
            }
            isPullOff = comicBean.isPullOff;

        }

        return this;
    }
}

/*
 * Holds the location values callers pass to follow and favourite statistics. It sends those
 * statistics with the follow or favourite state as a "0" or "1" string.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

public class PointLogFavUtils {

    /**
     * Constants are sent verbatim as location values, so changing a string changes what the
     * statistics record.
     */
    public static final String LOCATION_COMIC_DETAIL = "common";
    public static final String LOCATION_COMIC_READER_DIALOG = "tanch";
    public static final String LOCATION_CHAPTER_FLAYER = "chapter_flayer";
    public static final String LOCATION_MORE = "more";
    public static final String LOCATION_COMIC_ELSE = "else";
    public static final String LOCATION_COMIC_READER_BOTTOM = "special";
    public static final String LOCATION_COMIC_READER_RIGHT = "chapter_read_right";

    public static final String LOCATION_USER_DETAILPAGE = "dtailpage";
    public static final String LOCATION_USER_FAXIASN = "faxian";
    public static final String LOCATION_USER_AUTHORPAGE = "authorpage";
    public static final String LOCATION_CHAPTER_FLAYER_END = "card_readerp_end";//阅读器结束页


    /**
     * The two overloads record a follow under different events and keys: this one uses 03/008/001
     * with user_id and location, the other 99/024/001 with author_id and atten_type.
     */
    public static void user_fav_click(String author_id, String location,boolean isFollow) {
        //type 类型：0=关注，1=取消
        PointLog.upload(new String[]{"user_id", "location","type"}, new String[]{author_id, location,isFollow ? "0" : "1"}, "03", "008", "001");
    }

    public static void user_fav_click(String authorId, boolean isLike,String atten_type) {
        //follow_type 类型：0=关注，1=取消
        PointLog.upload(new String[]{"author_id", "follow_type","atten_type"},
                new String[]{authorId, isLike ? "0" : "1",atten_type}, "99", "024", "001");
    }


    /**
     * The favourite and dialog favourite methods share event 99/015/002; the dialog version only
     * adds a type key, so the two are told apart by that key.
     */
    public static void comic_fav_click(String comicId, String chapterId,boolean favorite,String location) {
        //favorite 类型：0=收藏，1=取消收藏
        PointLog.upload(new String[]{"comic_id", "chapter_id","follow_status","location"}, new String[]{comicId, chapterId,favorite ? "0" : "1",location}, "99", "015", "002");
    }


    public static void comic_diaog_fav_click(String comicId, String chapterId,boolean favorite,String location,String type) {
        PointLog.upload(new String[]{"comic_id", "chapter_id","follow_status","location","type"}, new String[]{comicId, chapterId,favorite ? "0" : "1",location,type}, "99", "015", "002");
    }
}

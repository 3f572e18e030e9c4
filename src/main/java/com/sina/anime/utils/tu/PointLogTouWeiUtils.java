/*
 * Reports feeding (投喂) events through PointLog.upload. Methods that take a page flag turn it into
 * a location string through getLoaction before sending, and the rest pass their arguments straight
 * through. Every call sends "99" and "076" as its first two codes with a different third code, and
 * nothing is stored between calls.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

//点击打点工具类
public class PointLogTouWeiUtils {

    /**
     * true gives "comic_readerp" and false "feed_detailp"; the five methods that take a page flag
     * use this for their location.
     */
    public static String getLoaction(boolean is_comic_page) {
        if (is_comic_page) {
            return "comic_readerp";
        } else {
            return "feed_detailp";
        }
    }

    /**
     * 确认投喂
     */
    public static void clickFeed(boolean is_comic_page, String comic_id, String chapter_id, String gift_name, String gift_price, String gift_num, String gift_type) {
        // gift_price and gift_num arrive as strings and are sent unchanged.
        PointLog.upload(new String[]{"location", "comic_id", "chapter_id", "gift_name", "gift_price", "gift_num", "gift_type"},
                new String[]{getLoaction(is_comic_page), comic_id, chapter_id, gift_name, gift_price, gift_num, gift_type},
                "99", "076", "014");
    }

    /**
     * 选择投喂金币行为
     */
    public static void feedGifSeclect(boolean is_comic_page, String comic_id, String chapter_id, String gift_name, String gift_price, String gift_type) {
        PointLog.upload(new String[]{"location", "comic_id", "chapter_id", "gift_name", "gift_price", "gift_type"},
                new String[]{getLoaction(is_comic_page), comic_id, chapter_id, gift_name, gift_price, gift_type},
                "99", "076", "011");
    }

    /**
     * 点击减号/加号操作
     *
     * @param type         up为加号， down为减号
     */
    public static void clickPlusOrReduce(boolean iscomic_page, String comic_id, String chapter_id, String type) {
        // type is sent as given, with no check that it is "up" or "down".
        PointLog.upload(new String[]{"location", "comic_id", "chapter_id", "type"},
                new String[]{getLoaction(iscomic_page), comic_id, chapter_id, type},
                "99", "076", "013");
    }

    /**
     * 数字更新操作
     */
    public static void clickUpdataFeed(boolean iscomic_page, String comic_id, String chapter_id, String num) {
        // num is sent under the "gift_num" key.
        PointLog.upload(new String[]{"location", "comic_id", "chapter_id", "gift_num"},
                new String[]{getLoaction(iscomic_page), comic_id, chapter_id, num},
                "99", "076", "010");
    }

    /**
     * 余额区域操作
     */
    public static void clickBalance(boolean iscomic_page, String comic_id, String chapter_id) {
        PointLog.upload(new String[]{"location", "comic_id", "chapter_id"},
                new String[]{getLoaction(iscomic_page), comic_id, chapter_id},
                "99", "076", "018");
    }

    /**
     * 阅读器弹窗中打开投喂详情页
     */
    public static void clickReaderDialogTwDetail(String comic_id, String chapter_id) {
        PointLog.upload(new String[]{"comic_id", "chapter_id"},
                new String[]{comic_id, chapter_id},
                "99", "076", "019");
    }

    /**
     * 打开投喂排行榜
     */
    public static void clickTwRankList(String feed_id) {
        // feed_id is sent under the "comic_id" key.
        PointLog.upload(new String[]{"comic_id"},
                new String[]{feed_id},
                "99", "076", "009");
    }

    /**
     * 打开投喂详情
     */
    public static void clickTwDetail(String feed_id) {
        // As in clickTwRankList, feed_id goes under the "comic_id" key.
        PointLog.upload(new String[]{"comic_id"},
                new String[]{feed_id},
                "99", "076", "007");
    }

    /**
     * 阅读器中点击投喂
     */
    public static void clickTwReader(String comic_id, String chapter_id, String status) {
        // Here the caller's status string becomes the location, rather than a getLoaction result.
        PointLog.upload(new String[]{"comic_id", "chapter_id", "location"},
                new String[]{comic_id, chapter_id, status},
                "99", "076", "008");
    }

    public static void clickRankUser(String comic_id, String user_id, String rank_type, String rank) {
        // All four strings pass through unchanged under keys of the same names.
        PointLog.upload(new String[]{"comic_id", "user_id", "rank_type", "rank"},
                new String[]{comic_id, user_id, rank_type, rank},
                "99", "076", "017");
    }


}

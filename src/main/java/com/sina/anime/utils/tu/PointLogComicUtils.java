/*
 * Sends reader and comic-detail statistics through PointLog. Nearly every method pairs a key array
 * with a string value array by position under three event codes. chapterIn instead builds its
 * event from a single eight-digit code with PointLogBuilder and skips null chapters. Events
 * sharing a middle code form a group: 079 covers the floating reader, likes, recommendations, tabs
 * and the story index; 080 covers settings, theme and chapter lists; 081 covers the VIP-opening
 * prompts; and 082 covers sharing.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;

public class PointLogComicUtils {
    /**
     * Paired with comicDetailOpenVip under 99/081, which adds the order url and uses last code
     * 002.
     */
    public static void payDialogOpenVip(String _type, String comicId, String chapterId, String isvip) {
        PointLog.upload(new String[]{"type", "comic_id", "chapter_id", "is_vip"}, new String[]{_type, comicId, chapterId, isvip}, "99", "081", "001");
    }

    public static void comicDetailOpenVip(String _type, String comicId, String chapterId, String isvip, String order_url) {
        PointLog.upload(new String[]{"type", "comic_id", "chapter_id", "is_vip", "url"}, new String[]{_type, comicId, chapterId, isvip, order_url}, "99", "081", "002");
    }

    /**
     * 开启或这关闭阅读器漂浮
     */
    public static void floatReaderShow(String comic_id, String chapter_id) {
        PointLog.upload(new String[]{"comic_id", "chapter_id"}, new String[]{comic_id, chapter_id}, "99", "079", "001");
    }

    /**
     * index is sent under the read key; showing and dismissing share 99/079, with last codes 001
     * and 002.
     */
    public static void floatReaderDismiss(String comic_id, String chapter_id, String type, String index) {
        PointLog.upload(new String[]{"comic_id", "chapter_id", "type", "read"}, new String[]{comic_id, chapter_id, type, index}, "99", "079", "002");
    }


    /**
     * 点击设置
     */
    public static void settingClick(String comic_id, String chapter_id) {
        PointLog.upload(new String[]{"comic_id", "chapter_id"}, new String[]{comic_id, chapter_id}, "99", "080", "002");
    }

    /**
     * 阅读器日夜间主题切换
     */
    public static void night(String comic_id, String chapter_id, boolean isNightMode) {
        //点击内容（切换到夜间，切换到日间)
        PointLog.upload(new String[]{"comic_id", "chapter_id", "to_type"},
                new String[]{comic_id, chapter_id, isNightMode ? "daytime" : "night"}, "99", "080", "001");
    }


    /**
     * 阅读器点赞
     */
    public static void zanClick(String comic_id, String chapter_id, String location) {
        //location：chapterflayer/card_readrp(阅读器)/commentp(发布页)
        PointLog.upload(new String[]{"comic_id", "chapter_id", "location", "type"},
                new String[]{comic_id, chapter_id, location, "0"},
                "99", "079", "008");
    }


    /**
     * 章节列表点击
     */
    public static void chapterListCurClic(String comic_id, String chapter_id) {
        // The two chapter-list clicks differ only in the last code: 006 here, 007 for the top or
        // bottom jump.
        PointLog.upload(new String[]{"comic_id", "chapter_id"},
                new String[]{comic_id, chapter_id},
                "99", "080", "006");
    }


    /**
     * 章节列表点击
     */
    public static void chapterListTopOrBtmClic(String comic_id, String chapter_id) {
        PointLog.upload(new String[]{"comic_id", "chapter_id"},
                new String[]{comic_id, chapter_id},
                "99", "080", "007");
    }


    /**
     * 推荐漫画点击
     */
    public static void recommemdComicClick(String comic_id, String index, String location, String cur_comic_id) {
        // location is sent under the list key.
        PointLog.upload(new String[]{"comic_id", "index", "list", "cur_comic_id"},
                new String[]{comic_id, index, location, cur_comic_id},
                "99", "079", "010");
    }


    /**
     * 阅读 mainTab
     */
    public static void tabSelect(String group_key) {
        // group_key is sent as the tab value; orderSelect shares 99/079 with last code 012.
        PointLog.upload(new String[]{"tab"},
                new String[]{group_key},
                "99", "079", "011");
    }


    /**
     * 阅读 subMainTab
     */
    public static void orderSelect(String orderName, String location, String chapter_id, String comic_id) {
        PointLog.upload(new String[]{"tab", "location", "comic_id", "chapter_id"},
                new String[]{orderName, location, chapter_id, comic_id},
                "99", "079", "012");
    }

    /**
     * 阅读器章节
     */
    public static void chapterIn(String comic_id, ChapterBean chapterBean) {
        // A null chapter sends nothing.
        if (chapterBean != null) {
            // type is "1" when the chapter needs the pay dialog and "0" otherwise.
            String dialog = chapterBean.needShowPayDialog() ? "1" : "0";
            // Membership is read from LoginHelper.isSvip at the moment of the call.
            String user_type = LoginHelper.isSvip() ? "0" : "1";

            //user_type：1=非会员用户，0=付费会员用户
            PointLogBuilder.build("07060001")
                    .setKeys("type", "comic_id", "chapter_id", "user_type")
                    .setValues(dialog, comic_id, chapterBean.chapter_id, user_type).upload();
        }
    }


    /**
     * 日间夜间 弹窗 点击
     */
    public static void dayCheckClick(String colse_type) {
        // Both day/night dialog events use group 04 rather than 99: 009 for the click and 008 for
        // the dialog shown.
        PointLog.upload(new String[]{"click_type"},
                new String[]{colse_type},
                "04", "080", "009");
    }

    /**
     * 日间夜间  弹窗  显示
     */
    public static void dayOrNightDialogShow() {
        // Only codes are sent, with no keys or values.
        PointLog.upload("04", "080", "008");
    }

    /**
     * 分享弹窗 关闭
     */
    public static void shareLocdDialogClose(String type, String comicId, String chapterId,String status) {
        // status goes under the num key; 99/082 also covers shareLocdFinish, with last code 005.
        PointLog.upload(new String[]{"type", "comic_id", "chapter_id", "num"},
                new String[]{type, comicId, chapterId, status},
                "99", "082", "002");
    }


    /**
     * 分享完成
     */
    public static void shareLocdFinish(String posterId) {
        PointLog.upload(new String[]{"share_id"},
                new String[]{posterId},
                "99", "082", "005");
    }

    /**
     * 故事页索引点击
     */
    public static void storyIndexClick(String comic_id){
        // Shares 99/079 with last code 009.
        PointLog.upload(new String[]{"comic_id"},
                new String[]{comic_id},
                "99", "079", "009");
    }
}

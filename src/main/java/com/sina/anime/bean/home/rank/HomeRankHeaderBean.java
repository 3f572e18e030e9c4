/*
 * Tracks which ranking tab is selected and maps rank type keys to display titles and tracking
 * keys. titles holds the four tab types in order, and getRankTypeByIndex turns a tab position into
 * a type. setNowSelectedType stores a type, and getNowTitle and getNowTitleByPoint derive their
 * text from it. Types without a case fall back to the xinzuo values.
 */
package com.sina.anime.bean.home.rank;

public class HomeRankHeaderBean {

    /**
     * The order fixes the tab index: 0 is xinzuo, 1 biaosheng, 2 redu, 3 feed_week.
     */
    private String[] titles = {
            "xinzuo","biaosheng","redu","feed_week"
    };

    private String nowSelectedType = "xinzuo";

    public static final String HOME_RANK_TYPE_XZ = "xinzuo"; // 新作
    public static final String HOME_RANK_TYPE_BS = "biaosheng"; // 飙升
    public static final String HOME_RANK_TYPE_RD = "redu"; // 热度
    public static final String HOME_RANK_TYPE_TW = "feed_week"; // 投喂

    /**
     * These types have cases in the switches below but are not in titles, so getRankTypeByIndex
     * never returns them.
     */
    public static final String HOME_RANK_TYPE_HD= "hudong"; // 互动
    public static final String HOME_RANK_TYPE_SC = "shoucang"; // 收藏
    public static final String HOME_RANK_TYPE_CX = "changxiao"; // 畅销
    public static final String HOME_RANK_TYPE_VIP = "huiyuan";
    public static final String HOME_RANK_TYPE_LA = "lianai"; //恋爱
    public static final String HOME_RANK_TYPE_CG = "CUIGENG"; //催更
    public static final String HOME_RANK_TYPE_ZH = "zonghe"; //综合

    public String getTitleByType(String type) {
        // A switch on a String throws on null; any other value without a case falls through to the
        // "新作榜" return.
        switch (type) {
            case HOME_RANK_TYPE_XZ:
                return "新作榜";
            case HOME_RANK_TYPE_BS:
                return "飙升榜";
            case HOME_RANK_TYPE_RD:
                return "热度榜";
            case HOME_RANK_TYPE_TW:
                return "投喂榜";

            case HOME_RANK_TYPE_SC:
                return "收藏榜";
            case HOME_RANK_TYPE_HD:
                return "互动榜";
            case HOME_RANK_TYPE_CX:
                return "畅销榜";
            //会员
            case HOME_RANK_TYPE_VIP:
                return "会员榜";
            case HOME_RANK_TYPE_CG:
                return "催更榜";
            case HOME_RANK_TYPE_ZH:
                return "综合榜";
        }
        return "新作榜";
    }

    public String getTitleByPoint(String type) {
        // Returns the tracking key for a type, again falling back to the xinzuo key for any value
        // without a case.
        switch (type) {
            case HOME_RANK_TYPE_XZ:
                return "xzuo";
            case HOME_RANK_TYPE_BS:
                return "soaring";
            case HOME_RANK_TYPE_RD:
                return "hot_value";
            case HOME_RANK_TYPE_TW:
                return "feeding";

            case HOME_RANK_TYPE_SC:
                return "fav";
            case HOME_RANK_TYPE_HD:
                return "interaction";
            case HOME_RANK_TYPE_CX:
                return "hot_sal";
                //会员
            case HOME_RANK_TYPE_VIP:
                return "huiyuan";
            case HOME_RANK_TYPE_CG:
                return "cgeng";
            case HOME_RANK_TYPE_ZH:
                return "zhe";
        }
        return "xzuo";
    }

    public String getNowTitle() {
        // Example: with "redu" selected, this returns "· 热度榜 ·".
        return "· " + getTitleByType(nowSelectedType) + " ·";
    }

    public String getNowTitleByPoint() {
        return getTitleByPoint(nowSelectedType);
    }

    public String[] getTitles() {
        // Returns the field's own array, so a write into it changes the tab types that
        // getRankTypeByIndex returns.
        return titles;
    }

    public String getRankTypeByIndex(int pos) {
        // Only positions past the end get "": pos 4 returns "" while pos 3 returns "feed_week".
        if(pos >= titles.length) {
            return "";
        }
        return titles[pos];
    }

    public void setNowSelectedType(String title) {
        // Accepts any string without checking; a value with no case shows the fallback title and
        // key.
        nowSelectedType = title;
    }

    public String getNowSelectedType() {
        return nowSelectedType;
    }
}

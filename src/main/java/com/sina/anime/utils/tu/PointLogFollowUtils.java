/*
 * Static helpers that report follow-page and hot-list events through PointLog.upload and
 * PointLog.uploadComic. Each method sends a fixed trio of code strings, and some also send
 * parallel key and value arrays built from their arguments. followHotTab is the one that maps its
 * inputs through a lookup table before sending. Nothing is stored between calls.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

//关注页打点工具类
public class PointLogFollowUtils {
    public static void follow() {
        PointLog.upload("01", "000", "000");
    }

    /**
     * 各模块点击【关注】上报
     */
    public static void follow_follow() {
        PointLog.upload("01", "001", "000");
    }

    /**
     * 关注页面中点击粉丝圈漫画
     */
    public static void follow_follow_fan_comic_click(String type, String id, int pos) {
        // Keys and values are matched by position, so both arrays must keep the same order and
        // length.
        PointLog.upload(new String[]{"type", "comic_id","index"},
                new String[]{type, id, String.valueOf(pos)},
                "01", "001", "003");
    }

    public static void follow_follow_blog_item_click(String id, int pos) {
    }

    /**
     * 确认删除粉丝圈
     */
    public static void follow_fan_comic_del_ok(String type, String id) {
        PointLog.upload(new String[]{"type", "comic_id"},
                new String[]{type, id},
                "01", "022", "002");
    }

    /**
     * 删除粉丝圈弹窗
     */
    public static void follow_fan_comic_del_dialog(String type, String id) {
        PointLog.upload(new String[]{"type", "comic_id"},
                new String[]{type, id},
                "01", "022", "001");
    }

    /**
     * 点击管理关注
     */
    public static void follow_manager_click() {
        PointLog.upload("01", "003", "001");
    }

    /**
     * 各模块点击【热点】上报
     */
    public static void follow_hot() {
        PointLog.upload("01", "002", "000");
    }

    /**
     * 关注页中各个热搜上报
     */
    public static void follow_hot_comic_click(String commicId, int position, int item_pos) {
        // The third code is built by prefixing "00" to item_pos plus one: item_pos 0 gives "001",
        // while item_pos 9 gives "0010".
        PointLog.uploadComic(commicId, position, new String[]{"01", "017", "00" + (item_pos + 1)});
    }

    /**
     * 首页、发现中各个热度上报
     */
    public static void hot_recommend_comic_click(String commicId, int position, int item_pos) {
        // Uses the same third-code rule as follow_hot_comic_click, with a different first code.
        PointLog.uploadComic(commicId, position, new String[]{"02", "017", "00" + (item_pos + 1)});
    }

    /**
     * 热搜中各个tab标签上报
     *
     * @param type  true 上报 0，false 上报 1
     * @param index 第几个
     */
    public static void followHotTab(boolean type, int index) {
        // Index 0 maps to "01" and so on, up to index 6 mapping to "07".
        String[] indexStrs = new String[]{"01", "02", "03", "04", "05", "06", "07"};
        String typeStr = "1";
        if (type) {
            typeStr = "0";
        }
        String indexStr = "00";
        // An index outside 0..6 throws ArrayIndexOutOfBoundsException, which is caught below, so
        // indexStr stays "00"; for example, index 7 or -1 sends "00".
        try {
            indexStr = indexStrs[index];
        } catch (Exception e) {

        }
        PointLog.upload(new String[]{"touch_type", "index"},
                new String[]{typeStr, indexStr},
                "01", "017", "000");
    }
}

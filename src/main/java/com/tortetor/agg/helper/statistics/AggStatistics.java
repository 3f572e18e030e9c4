/*
 * Uploads tracking points for the blind box and capsule detail page. Each method passes
 * PointLog.upload a key array and a value array that pair up by position, plus the event code
 * split into three parts. All the codes share "16" and "001" and differ only in the last part.
 * Every value is passed as a string, including the location, button, type and flag codes described
 * on the class.
 */
package com.tortetor.agg.helper.statistics;

import com.tortetor.common.bean.statistic.PointLog;

/**
 * 盲盒/扭蛋详情页的打点，和商城其他打点一样走 PointLog（事件 16-001-xxx）。
 * location：1 盲盒，0 扭蛋；开关类打点的 flag：1 开，0 关。
 */
public class AggStatistics {

    /**
     * 排队超时弹框的按钮：0 换一盒，1 返回列表
     */
    public static void trackTimeoutDialogClick(String spuId, String spuName, String button) {
        // Keys and values must stay in the same order; adding a key means adding its value at the
        // same index in the second array.
        PointLog.upload(new String[]{"spu_id", "spu_name", "button"}, new String[]{spuId, spuName, button}, "16", "001", "026");
    }

    /**
     * 不能购买的提示弹框：1 未开售，0 已售罄
     */
    public static void trackForbidDialog(String spuId, String spuName, String type) {
        PointLog.upload(new String[]{"spu_id", "spu_name", "type"}, new String[]{spuId, spuName, type}, "16", "001", "027");
    }

    public static void trackQueueTimeout(String spuId, String spuName) {
        PointLog.upload(new String[]{"spu_id", "spu_name"}, new String[]{spuId, spuName}, "16", "001", "028");
    }

    /**
     * Unlike the dialog and queue points, the open-all, replace, refresh and switch points put
     * location first, so each of them records which page kind sent it.
     */
    public static void trackOpenAllClick(String location, String spuId, String spuName) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name"}, new String[]{location, spuId, spuName}, "16", "001", "029");
    }

    public static void trackOpenAllPaid(String location, String spuId, String spuName) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name"}, new String[]{location, spuId, spuName}, "16", "001", "030");
    }

    public static void trackReplaceClick(String location, String spuId, String spuName) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name"}, new String[]{location, spuId, spuName}, "16", "001", "031");
    }

    public static void trackBoxRefreshed(String location, String spuId, String spuName) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name"}, new String[]{location, spuId, spuName}, "16", "001", "032");
    }

    public static void trackMusicSwitch(String location, String spuId, String spuName, String flag) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name", "flag"}, new String[]{location, spuId, spuName, flag}, "16", "001", "033");
    }

    public static void trackDanmuSwitch(String location, String spuId, String spuName, String flag) {
        PointLog.upload(new String[]{"location", "spu_id", "spu_name", "flag"}, new String[]{location, spuId, spuName, flag}, "16", "001", "034");
    }
}

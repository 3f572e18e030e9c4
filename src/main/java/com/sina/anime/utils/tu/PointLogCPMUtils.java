/*
 * Sends statistics for CPM items and their dialog: display, close, dialog close and video play.
 * Each pairs a key array, by position, with a string value array and three event codes.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

public class PointLogCPMUtils {

    public static void CPMPLay(String origin, int position, int allCade, String comicId, String chapterId) {
        // num is one-based, so position 0 is sent as "1", while all_num is allCade unchanged.
        PointLog.upload(new String[]{"origin", "num", "all_num","comic_id", "chapter_id"},
                new String[]{origin, String.valueOf(position + 1),String.valueOf(allCade), comicId, chapterId},
                "04", "046", "001");
    }

    public static void CPMClose(String origin, int position, int allCade, String comicId, String chapterId,String imageId) {
        // Adds imageId under id; it shares codes 99/084 with CPMDialogClose, told apart by the
        // last code, 002 versus 001.
        PointLog.upload(new String[]{"origin", "num", "all_num","id","comic_id", "chapter_id"},
                new String[]{origin, String.valueOf(position + 1),String.valueOf(allCade),imageId, comicId, chapterId},
                "99", "084", "002");
    }


    /**
     * cpm 弹窗关闭
     */
    public static void CPMDialogClose(String origin, String colse_type, String comicId, String chapterId) {
        PointLog.upload(new String[]{"origin","status","comic_id", "chapter_id"},
                new String[]{origin, colse_type, comicId, chapterId},
                "99", "084", "001");
    }


    /**
     * 视频播放
     */
    public static void CPMVideoPlay(String videoId) {
        PointLog.upload(new String[]{"id"}, new String[]{videoId}, "99", "087", "002");
    }
}

/*
 * Three click statistics for an anli entry share one key set and the codes 02/028. They differ
 * only in the last code: 004 for the entry, 005 for its comic and 006 for sharing.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

public class PointLogAnliUtils {

    public static void clickAnli(String anliId, String anli_type, String is_silent, String location) {
        // Values fill the keys by position: anliId as id, anli_type as comic_id, is_silent as
        // is_vip.
        PointLog.upload(new String[]{"id", "comic_id", "is_vip", "location"}
                , new String[]{anliId, anli_type, is_silent, location}
                , "02", "028", "004");
    }

    public static void clickAnliComic(String anliId, String anli_type, String is_silent, String location) {
        PointLog.upload(new String[]{"id", "comic_id", "is_vip", "location"}
                , new String[]{anliId, anli_type, is_silent,  location}
                , "02", "028", "005");
    }

    public static void clickAnliShare(String anliId, String anli_type, String is_silent, String location) {
        PointLog.upload(new String[]{"id", "comic_id", "is_vip", "location"}
                , new String[]{anliId, anli_type, is_silent, location}
                , "02", "028", "006");
    }
}

/*
 * Sends comment exposure statistics, serialising each JSON array with toString so one event can
 * carry many comments. Comic comments use last code 001, and chapter comments use 003 plus a
 * location.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

import org.json.JSONArray;

/**
 * 评论曝光
 */
public class PointLogCommentExposuredUtils {

    public static void comic_comment_exposured(JSONArray commentIds, JSONArray commentType, JSONArray commentSort, JSONArray index) {
        // Every array must be non-null, since toString is called on each.
        PointLog.upload(new String[]{"comment_id", "sort", "comment_type", "index"}, new String[]{commentIds.toString(), commentSort.toString(), commentType.toString(),index.toString()}, "99", "072", "001");
    }

    public static void chapter_comment_exposured(JSONArray commentIds, JSONArray commentType, JSONArray commentSort, JSONArray index, String location) {
        PointLog.upload(new String[]{"comment_id", "sort", "comment_type", "index", "location"}, new String[]{commentIds.toString(), commentSort.toString(), commentType.toString(),index.toString(),location}, "99", "072", "003");
    }
}

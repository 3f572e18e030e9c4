/*
 * Maps the screen class of a comment to a location string and sends an expand or collapse
 * statistic for that comment.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.LogUtils;

public class PointLogExpandableCommentUtils {

    public static void expandedChanged(boolean isExpanded, String commentId,Class<?> clz,String commentContent) {
        // Classes are matched by simple name only, and any other class leaves the location empty;
        // clz must be non-null.
        String key = "";
        if (ComicDetailActivity.class.getSimpleName().equals(clz.getSimpleName())) {
            key = "comic_detailp";
        } else if (PostDetailActivity.class.getSimpleName().equals(clz.getSimpleName())) {
            key = "post_detailp";
        } else if (ReaderActivity.class.getSimpleName().equals(clz.getSimpleName())) {
            key = "comic_readerp";
        } else if (AutoResponseActivity.class.getSimpleName().equals(clz.getSimpleName())) {
            key = "all_commentp";
        }

        LogUtils.debug("=============== " + isExpanded + " " + commentId + " " + key + " " +  commentContent);

        // Last code 001 records an expansion and 002 a collapse, under the same 99/075 group.
        PointLog.upload(new String[]{"id", "location","comment_id"}, new String[]{commentId, key,commentContent}, "99","075",isExpanded ? "001" : "002");
    }
}

/*
 * Uploads comment events through PointLog as parallel key and value arrays plus three fixed code
 * strings. The two methods differ in their keys and in the last code.
 */
package com.sina.anime.utils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.tortetor.common.bean.statistic.PointLog;

/**
 * 评论的统计打点：发出评论/回复、删除评论
 */
public class TuUtils {

    /**
     * @param source    评论来源（漫画、章节、帖子、图片等）
     * @param objectId1 所评论的对象 id
     * @param objectId2 第二个 id（如章节 id），没有时为空
     */
    public static void comment(int source, String objectId1, String objectId2, String content, BaseCommentItemBean comment) {
        // A reply id is preferred over the comment id. A null comment is still logged, with an
        // empty id.
        String commentId = comment == null ? "" : (comment.reply_id != null ? comment.reply_id : comment.comment_id);
        PointLog.upload(new String[]{"source", "id", "extraId", "comment_id", "content"},
                new String[]{String.valueOf(source), objectId1, objectId2, commentId, content},
                "99", "072", "006");
    }

    public static void deleteComment(int commentFrom, BaseCommentItemBean comment) {
        // Unlike comment, this logs nothing when the bean is null.
        if (comment == null) {
            return;
        }
        String commentId = comment.reply_id != null ? comment.reply_id : comment.comment_id;
        PointLog.upload(new String[]{"source", "comment_id"},
                new String[]{String.valueOf(commentFrom), commentId},
                "99", "072", "007");
    }
}

/*
 * Comment entry on a news item that adds news_id and matches only top-level comments.
 */
package com.sina.anime.bean.info;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.io.Serializable;

public class InfoCommentItemBean extends BaseCommentItemBean implements Serializable {
    public String news_id;

    /**
     * 是否是这条评论
     */
    @Override
    public boolean isThisComment(String cId, String replyId) {
        // A match needs the same comment id and a replyId that is null, empty or "0"; ("7","0")
        // matches comment 7, but ("7","3") does not.
        return comment_id != null && comment_id.equals(cId)
                && (TextUtils.isEmpty(replyId) || "0".equals(replyId));
    }

    @Override
    public String getReplyId() {
        return null;
    }
}

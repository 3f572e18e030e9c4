package com.sina.anime.rxbus;

/**
 * A comment changed. Either a whole list of a source (mSource, e.g. 4 = post) needs a reload
 * (isUpdate), or one comment was deleted (type 1) or got a reply removed (type 2).
 */
public class EventUpdateComment {

    public int mSource;
    public boolean isUpdate;
    public int type;
    public String comment_id;
    public String reply_id;

    public EventUpdateComment updateComment(int source, boolean isUpdate) {
        this.mSource = source;
        this.isUpdate = isUpdate;
        return this;
    }

    public EventUpdateComment setType(int type, String commentId, String replyId) {
        this.type = type;
        this.comment_id = commentId;
        this.reply_id = replyId;
        return this;
    }
}

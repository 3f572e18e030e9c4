package com.sina.anime.rxbus;

import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.util.List;

/**
 * A comment was added or deleted on an object (objectType, objectId, subId such as a chapter).
 * level 1 = comment, 2 = reply; type 1 = the object's own count changed. commentNum is the new
 * total when it is not a plain add.
 */
public class CommentEvent {

    public int type;
    public long commentNum;
    public long commentCount;
    public BaseCommentItemBean reply;
    private int objectType;
    private String objectId;
    private String subId;
    private String commentId;
    private int level;
    private boolean add;

    public CommentEvent(int objectType, String objectId, String subId, String commentId, int level, boolean add) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.subId = subId;
        this.commentId = commentId;
        this.level = level;
        this.add = add;
    }

    public boolean matches(int objectType, String objectId, String subId) {
        return isSameTarget(objectType, objectId, subId);
    }

    /**
     * A null subId matches any.
     */
    public boolean isSameTarget(int objectType, String objectId, String subId) {
        return this.objectType == objectType && objectId != null && objectId.equals(this.objectId)
                && (subId == null || subId.equals(this.subId));
    }

    /**
     * Removes the deleted comment from a list; true when it was there.
     */
    public boolean removeFromList(List<?> list) {
        if (list == null || commentId == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof BaseCommentItemBean && commentId.equals(((BaseCommentItemBean) o).comment_id)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean isAdd() {
        return add;
    }

    public boolean isAddOne() {
        return add;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getId() {
        return objectId;
    }

    public String getCommentId() {
        return commentId;
    }
}

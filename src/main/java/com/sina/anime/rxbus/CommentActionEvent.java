/*
 * Describes a comment added to or deleted from an object, with helpers that let a list screen
 * check whether the event is meant for it and find or drop the comment in its own list. matches
 * filters by target, while containsComment and removeComment both go through indexIn, which
 * compares comment ids.
 */
package com.sina.anime.rxbus;

import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.util.List;

/**
 * A comment was added (action 1) or deleted (action 2) on an object (objectType, objectId,
 * subId).
 */
public class CommentActionEvent {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_DELETE = 2;

    private int action;
    private int objectType;
    private String objectId;
    private String subId;
    private BaseCommentItemBean comment;

    public CommentActionEvent(int action, int objectType, String objectId, String subId, BaseCommentItemBean comment) {
        this.action = action;
        this.objectType = objectType;
        this.objectId = objectId;
        this.subId = subId;
        this.comment = comment;
    }

    public int getAction() {
        return action;
    }

    public boolean isAdd() {
        return action == ACTION_ADD;
    }

    public boolean isDelete() {
        return action == ACTION_DELETE;
    }

    public String getComicId() {
        return objectId;
    }

    /**
     * A null subId matches any.
     */
    public boolean matches(int objectType, String objectId, String subId) {
        // A null objectId never matches, even when the event's own objectId is null.
        return this.objectType == objectType && objectId != null && objectId.equals(this.objectId)
                && (subId == null || subId.equals(this.subId));
    }

    public boolean containsComment(List<? extends BaseCommentItemBean> list) {
        return indexIn(list) >= 0;
    }

    /**
     * true when the comment was in the list and is removed.
     */
    public boolean removeComment(List<? extends BaseCommentItemBean> list) {
        // Removes only the first entry with the same comment_id; the list must be modifiable, or
        // remove throws.
        int index = indexIn(list);
        if (index >= 0) {
            list.remove(index);
            return true;
        }
        return false;
    }

    private int indexIn(List<? extends BaseCommentItemBean> list) {
        // Without a list or an event comment there is nothing to compare, so -1 reports not found.
        if (list == null || comment == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            BaseCommentItemBean item = list.get(i);
            // Null items and items without an id are skipped, so an event comment with a null
            // comment_id finds nothing.
            if (item != null && item.comment_id != null && item.comment_id.equals(comment.comment_id)) {
                return i;
            }
        }
        return -1;
    }
}

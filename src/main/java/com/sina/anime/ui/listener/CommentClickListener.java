/*
 * Carries the clicked comment typed as Object, so the receiver must know its real type.
 */
package com.sina.anime.ui.listener;

/**
 * 评论被点击
 */
public interface CommentClickListener {

    void onCommentClick(Object comment);
}

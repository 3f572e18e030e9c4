/*
 * One no-argument callback; the implementer decides how the comments get expanded.
 */
package com.sina.anime.ui.listener;

/**
 * 展开评论
 */
public interface CommentShowListener {

    void showComment();
}

/*
 * Callback through which a comment list hands the tapped comment item to its host.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.comment.BaseCommentItemBean;

/**
 * 评论回复操作
 */
public interface OnCommentClickListener {
    void onItemClicked(BaseCommentItemBean bean);//评论条目点击
}

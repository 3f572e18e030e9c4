/*
 * Writes the comment being replied to into the arguments Bundle of ReaderCommentSendDialog. When
 * the host activity implements ReaderDialogCallback, it also writes the current chapter id.
 */
package com.sina.anime.ui.dialog.reader;

import android.os.Bundle;

import com.sina.anime.bean.comment.BaseCommentItemBean;

/**
 * 旧阅读页的评论输入框：回复一条评论或发表新评论，即 ReaderCommentSendDialog，评论目标在显示时交给它。
 */
public class ReaderDialog extends ReaderCommentSendDialog {

    /**
     * 宿主给出当前漫画和章节
     */
    public interface ReaderDialogCallback {
        String getComicId();

        String getChapterId();
    }

    public ReaderDialog() {
        // An empty Bundle is set here so that setComment can write into getArguments without
        // checking for null.
        setArguments(new Bundle());
    }

    /**
     * @param comment 回复的评论，null 为发表新评论
     */
    public void setComment(BaseCommentItemBean comment, boolean reset) {
        Bundle args = getArguments();
        // The comment is written even when it is null, which replaces any earlier comment.
        args.putSerializable("comment", comment);
        if (getActivity() instanceof ReaderDialogCallback) {
            args.putString("chapter_id", ((ReaderDialogCallback) getActivity()).getChapterId());
        }
    }
}

/*
 * Shows a bottom-anchored comment-sending dialog inside the reader, wrapping a ReaderCommentView.
 * newInstance stores the chapter id and an optional comment being replied to in the arguments.
 * configView reads them back and passes them, together with the listener captured in
 * onAttachToContext, into the view. The host activity is told when the dialog attaches and
 * detaches. The edit field gains focus on resume and loses it on pause.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.widget.reader.ReaderCommentView;

public class ReaderCommentSendDialog extends BaseDialog {

    private ReaderCommentView mReaderCommentView;
    private ReaderActivityListener mListener;

    public BaseCommentItemBean mReplyComment;
    public String mChapterId;

    /**
     * chapterId may be null; commentItemBean is stored as a Serializable and may be null to mean a
     * new comment rather than a reply.
     */
    public static ReaderCommentSendDialog newInstance(@Nullable String chapterId, BaseCommentItemBean commentItemBean) {
        ReaderCommentSendDialog fragment = new ReaderCommentSendDialog();
        Bundle args = new Bundle();
        args.putSerializable("comment", commentItemBean);
        args.putString("chapter_id", chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configView(View view) {
        // The layout's root view is cast directly, so dialog_reader_comment_send must have a
        // ReaderCommentView as its root.
        mReaderCommentView = (ReaderCommentView) view;
        Bundle bundle = getArguments();
        mReplyComment = (BaseCommentItemBean) bundle.getSerializable("comment");
        mChapterId = bundle.getString("chapter_id");

        // Passes whatever listener onAttachToContext stored; if the host is not a
        // ReaderActivityListener this is null.
        mReaderCommentView.setListener(mListener);
        mReaderCommentView.setChapterId(mChapterId);
        // Only a non-null reply comment switches the view into reply mode.
        if (mReplyComment != null) {
            mReaderCommentView.setReplyComment(mReplyComment, true);
        }

    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @Override
    protected void onAttachToContext(Context context) {
        // Only a host implementing ReaderActivityListener is kept and notified; other hosts leave
        // mListener null, so detach sends no callback.
        if (context instanceof ReaderActivityListener) {
            mListener = (ReaderActivityListener) context;
            if (mListener != null) {
                mListener.onCommentDialogAttach();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mReaderCommentView = null;
        mReplyComment = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener.onCommentDialogDetach();
        }
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mReplyComment != null) {
            mReplyComment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and drops edit focus while the dialog is not in front; onResume
        // restores it.
        mReaderCommentView.clearEditFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        mReaderCommentView.requestEditFocus();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.CommentDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_comment_send;
    }

}

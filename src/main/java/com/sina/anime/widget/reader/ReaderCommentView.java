/*
 * Hosts a comment input and send button in the reader, posting either a new chapter comment or a
 * reply to an existing one. Typing toggles the button between an active style and a dimmed,
 * non-clickable style. A send click validates the text, routes through login if needed, then calls
 * sendComment or sendReplyComment depending on whether setReplyComment set a target. On success
 * both paths clear the input, publish an EventComment and ask the ReaderActivityListener to close
 * the surrounding dialog. The request object is created on attach, while the listener and reply
 * target are dropped on detach.
 */
package com.sina.anime.widget.reader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.SendCommentItemBean;
import com.sina.anime.bean.comment.SendReplyCommentItemBean;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.TuUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;

import callback.ParserSubscriber;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * @description: 阅读器评论发送控件
 */
public class ReaderCommentView extends ConstraintLayout implements TextWatcher {

    /**
     * Declared as a TextView; the focus, keyboard and cursor helpers act only when the inflated
     * view is an EditText.
     */
    private TextView mTextView;

    private ReaderActivityListener mListener;

    private CommentRequest mCommentService;
    private TextView mBtnSend;
    /**
     * Explicit chapter id that overrides the listener's current chapter whenever it is non-empty.
     */
    private String mChapterId;
    private Dialog sendingDialog;
    /**
     * Comment being replied to; null means the send button posts a top-level comment.
     */
    private BaseCommentItemBean mReplyComment;

    public ReaderCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reader_comment_send, this, true);
        mTextView = findViewById(R.id.editComment);
        mTextView.setVisibility(VISIBLE);
        mBtnSend = findViewById(R.id.btnSend);
        setBackgroundResource(R.color.read_comment_bg);

        mTextView.addTextChangedListener(this);
        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No live activity, a fast repeat tap or empty text each drop the click silently.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(getText())) {
                    return;
                }
                // Trimming catches whitespace-only input, which still enables the button because
                // afterTextChanged only checks for emptiness; content is final so the login
                // callback sends the text captured at click time.
                final String content = getText().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (!LoginHelper.isLogin()) {
                    // On login success mReplyComment is read again at that moment, so a reply
                    // target changed or cleared in the meantime decides which request is sent.
                    LoginHelper.launch(getActivity(), null, new LoginListenerImpl() {
                        @Override
                        public void onLoginCancel() {
                            requestEditFocus();
                        }

                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            requestEditFocus();
                            if (mReplyComment != null) {
                                sendReplyComment(content, mReplyComment);
                            } else {
                                sendComment(content);
                            }
                        }
                    });
                } else {
                    if (mReplyComment != null) {
                        sendReplyComment(content, mReplyComment);
                    } else {
                        sendComment(content);
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreated on every attach; both send methods return early while it is still null.
        mCommentService = new CommentRequest(getActivity());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without a listener getComicId returns an empty string and getChapterId falls back to
        // mChapterId or an empty string, until setListener is called again.
        mListener = null;
        mReplyComment = null;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // In pre-IME dispatch the back key arrives here before the soft keyboard consumes it, so
        // releasing back while focused runs normal handling and also closes the comment dialog
        // through the listener.
        if (mTextView != null && mTextView.hasWindowFocus() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            boolean result = super.dispatchKeyEventPreIme(event);
            dismissDialog();
            return result;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Returns false when no listener is set; otherwise passes through the listener's answer.
     */
    private boolean dismissDialog() {
        if (mListener != null) {
            return mListener.dismissCommentDialog();
        }
        return false;
    }

    private void showClickLoginButton(boolean show) {
        if (mBtnSend == null) {
            return;
        }
        // Active style only when there is text; otherwise the button is dimmed to translucent
        // white and made non-clickable.
        if (show) {
            mBtnSend.setClickable(true);
            mBtnSend.setBackgroundResource(R.drawable.selector_bg_btn_radius_4);
            mBtnSend.setTextColor(Color.WHITE);
        } else {
            mBtnSend.setClickable(false);
            mBtnSend.setBackgroundResource(R.drawable.bg_666_round_4);
            mBtnSend.setTextColor(0xCCFFFFFF);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even only spaces, enables the button.
        String strValue = s == null ? null : s.toString();
        if (TextUtils.isEmpty(strValue)) {
            showClickLoginButton(false);
        } else {
            showClickLoginButton(true);
        }
    }

    public void setListener(ReaderActivityListener listener) {
        mListener = listener;
    }

    public void requestEditFocus() {
        // Focuses the field and opens the soft keyboard for it; the login callbacks call this so
        // typing can continue afterwards.
        if (mTextView != null && mTextView instanceof EditText) {
            if (getContext() == null) {
                return;
            }
            mTextView.requestFocus();
            KeyboardUtils.showSoftInput(mTextView);
        }
    }

    public void clearEditFocus() {
        if (mTextView != null && mTextView instanceof EditText) {
            if (getContext() == null) {
                return;
            }
            KeyboardUtils.hideSoftInput(mTextView);
        }
    }

    public String getText() {
        // Returns null only when the view is missing; an empty field yields an empty string.
        return mTextView != null && mTextView != null ? mTextView.getText().toString() : null;
    }

    public void setText(String content) {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Places the cursor after the last character so further typing appends.
            if (mTextView instanceof EditText) {
                ((EditText) mTextView).setSelection(content.length());
            }
        }
    }

    private void sendComment(String content) {
        // Same activity checks as the click handler, plus the request object that is created on
        // attach.
        if (getActivity() == null || mCommentService == null || getActivity().isFinishing()) {
            return;
        }
        // The previous dialog is handed to the helper and the returned one stored; disabling
        // outside taps keeps it showing while the request runs.
        sendingDialog = DiaLogHelper.showLoadingDialog(getActivity(), sendingDialog, R.string.loading_text_send_comment);
        sendingDialog.setCanceledOnTouchOutside(false);

        mCommentService.sendComment(3, getComicId(), getChapterId(), content, new ParserSubscriber<SendCommentItemBean>(getActivity()) {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShort(ex.getMessage());
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(SendCommentItemBean t, CodeMsgBean codeMsgBean) {
                // A null result still closes the loading dialog but skips the credit dialog,
                // clearing, counting, events and closing the comment dialog.
                if (t == null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    return;
                }
                WelfareCreditDialogShowHelper.showCreditDialog(t.welfareCreditBean, R.string.send_comment_ok, "评论");
                // Clearing the text triggers afterTextChanged, which dims the send button again.
                setText("");
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                DetailyWelfareLogHelper.getInstance().upDataCount(6, getComicId());
                // The final argument 1 marks a top-level comment; sendReplyComment passes 2 or 3
                // for replies.
                EventComment.createSend(3, getComicId(), getChapterId(), t, content, 1).send();
                TuUtils.comment(3, getComicId(), getChapterId(), content, t);

                PointLog.upload(new String[]{"click_type"}, new String[]{"reader_up"}, "99", "045", "001");

                // The surrounding comment dialog is closed only after all other success work is
                // done.
                dismissDialog();
            }
        });
    }

    /**
     * 发布回复
     *
     * @param content
     */
    private void sendReplyComment(String content, BaseCommentItemBean replyComment) {
        if (getActivity() == null || mCommentService == null || getActivity().isFinishing()) {
            return;
        }
        sendingDialog = DiaLogHelper.showLoadingDialog(getActivity(), sendingDialog, R.string.loading_text_send_reply);
        sendingDialog.setCanceledOnTouchOutside(false);
        mCommentService.sendReply(3, getComicId(), getChapterId(), replyComment, content, new ParserSubscriber<SendReplyCommentItemBean>(getActivity()) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShort(ex.getMessage());
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(SendReplyCommentItemBean t, CodeMsgBean codeMsgBean) {
                if (t == null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    return;
                }
                WelfareCreditDialogShowHelper.showCreditDialog(t.welfareCreditBean, R.string.response_comment_ok, "评论");
                setText("");
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                DetailyWelfareLogHelper.getInstance().upDataCount(6, getComicId());
                TuUtils.comment(3, getComicId(), getChapterId(), content, t);

                // When the target is itself a reply, the new reply records that target's author as
                // its parent user and the event uses 3 instead of 2; replying to a top-level
                // comment sends 2 with no parent user set.
                if (replyComment.isReply) {
                    t.parentUserInfoBean = replyComment.userInfoBean;
                }
                EventComment.createSend(3, getComicId(), getChapterId(), t, content, replyComment.isReply ? 3 : 2).send();
                dismissDialog();
            }
        });
    }

    private BaseActivity getActivity() {
        return (BaseActivity) AppUtils.getActivity(getContext());
    }

    private String getComicId() {
        return mListener != null ? mListener.getComicId() : "";
    }

    private String getChapterId() {
        // Lookup order is the explicit chapter id, then the listener's current chapter, then an
        // empty string.
        if (!TextUtils.isEmpty(mChapterId)) {
            return mChapterId;
        }

        return mListener != null ? mListener.getCurChapterId() : "";
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    //信用分文案
    private String getCreditMessage(ObjectBean bean) {
        String message = "";
        // Reads credit_row.message from a JSONObject payload; any other payload or a missing row
        // gives an empty string.
        if (bean != null && bean.mObject instanceof JSONObject) {
            JSONObject obj = ((JSONObject) bean.mObject).optJSONObject("credit_row");
            if (obj != null) {
                message = obj.optString("message");
            }
        }
        return message;
    }

    public void setReplyComment(BaseCommentItemBean replyComment, boolean isReset) {
        mReplyComment = replyComment;
        if (mTextView != null) {
            if (mReplyComment != null) {
                // The hint names the target author's nickname, e.g. "回复 Name：" for a user whose
                // nickname is Name.
                mTextView.setHint("回复 " + mReplyComment.userInfoBean.userNickName + "：");
            } else {
                // Clearing the target restores the default hint, whose resource depends on whether
                // the field is an EditText.
                mTextView.setHint(mTextView instanceof EditText ? R.string.add_comments_dialog_hint : R.string.add_comments);
            }
            // Resetting empties the field directly, which also dims the send button through
            // afterTextChanged.
            if (isReset) {
                mTextView.setText("");
            }
        }
    }
}

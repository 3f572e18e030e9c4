/*
 * Bottom-anchored comment input that posts either a top-level comment or a reply through
 * CommentRequest, chosen by whether mReplyComment is set. configView reads source and ids from the
 * arguments, sets the length limit and ties the send button's enabled state to the text.
 * onSendClick validates the text, asks for login when needed and calls sendComment or
 * sendReplyComment, whose success callbacks show the credit dialog, update the daily task count,
 * broadcast an EventComment, dismiss and clear. setReplyComment changes the target and hint from
 * outside; onResume reapplies them and onDismiss restores the argument comment.
 */
package com.sina.anime.ui.dialog.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.SendCommentItemBean;
import com.sina.anime.bean.comment.SendReplyCommentItemBean;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.TuUtils;
import com.sina.anime.view.CommentEditText;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
*
* 评论输入框
*/

public class CommentSendDialog extends BaseDialog {

    @BindView(R.id.editComment)
    CommentEditText dialogEdit;
    @BindView(R.id.btnSend)
    TextView mBtnSend;

    /**
     * Comment passed in the arguments; it is the default reply target and the one onDismiss
     * restores.
     */
    private BaseCommentItemBean mBaseCommentItemBean;
    /**
     * Current reply target; null means a send creates a top-level comment.
     */
    private BaseCommentItemBean mReplyComment;
    private CommentRequest mCommentService;
    /**
     * Source code sent with each request; 4 selects the 2000-char limit and the minimum-length
     * check.
     */
    private int source;
    private String objectId1;
    private String objectId2;
    private String message;
    /**
     * Pending request to empty the editor, kept when setReplyComment runs before the view exists
     * and applied by the next onResume.
     */
    private boolean clearText;
    private String clickType;

    /**
     * Loading dialog shown during a request, passed back into DiaLogHelper.showLoadingDialog on
     * each send and dismissed in both the error and success callbacks.
     */
    private Dialog sendingDialog;

    @Override
    protected int getDialogTheme() {
        return R.style.CommentDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_comment_send;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    //发送评论
    private void onSendClick(View view) {
        if (ClickUtils.isFastClick()) return;
        final String content = dialogEdit.getText().toString().trim();
        int stringLength = getStringLength(content);
        // Only source 4 with a length of 0 is dropped here outright. Example: source 4 with "abc"
        // gives 3, so the too-short toast shows; any other source with empty text falls through to
        // the isEmpty check and does nothing.
        if (0 != stringLength || 4 != source) {
            if (4 == source && stringLength < 5) {//短评过短提示
                ToastUtils.showShortRes(R.string.error_hint_topic_post_comment);
            } else if (!StringUtils.isEmpty(content)) {//发送普通评论
                // Without a login the login flow starts, and the text captured now is sent after
                // it succeeds; the reply target is read at that later time.
                if (!LoginHelper.isLogin()) {
                    LoginHelper.launch(getActivity(), null, new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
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
        }
    }

    /**
     * Lengths below 5 or above 10 come back as plain char counts. Between them, chars that fail
     * isEmojiCharacter (surrogate halves and most control chars) count half and the rest count
     * one. Example: "a", "b", one surrogate pair and "c" make 5 chars, so word=2 and emoji=3,
     * giving 2/2+3=4, which under source 4 is too short.
     */
    private int getStringLength(String content) {
        if (TextUtils.isEmpty(content)) return 0;
        int totalLength = content.length();
        if (totalLength < 5 || totalLength > 10) return totalLength;
        int emoji = 0;
        int word = 0;
        for (int i = 0; i < totalLength; i++) {
            char chr = content.charAt(i);
            boolean isNOTEmoji = !isEmojiCharacter(chr);
            if (isNOTEmoji)
                word++;
            else
                emoji++;
        }
        word = word / 2 + emoji;
        return word;
    }

    /**
     * Returns true as soon as one char fails isEmojiCharacter, such as either half of a surrogate
     * pair; an empty string returns false and a null one throws.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * True for 0x0, tab, line feed, carriage return and chars in the listed ranges; surrogate
     * halves 0xD800 to 0xDFFF, 0xFFFE, 0xFFFF and the remaining control chars return false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * These overloads fill in an empty message and a null comment bean and delegate to the
     * five-argument form.
     */
    public static CommentSendDialog newInstance(int source, String objectId1, String objectId2) {
        return newInstance("", source, objectId1, objectId2, null);
    }

    public static CommentSendDialog newInstance(String message, int source, String objectId1, String objectId2) {
        return newInstance(message, source, objectId1, objectId2, null);

    }

    public static CommentSendDialog newInstance(int source, String objectId1, String objectId2, BaseCommentItemBean mBaseCommentItemBean) {
        return newInstance("", source, objectId1, objectId2, mBaseCommentItemBean);

    }

    public static CommentSendDialog newInstance(String message, int source, String objectId1, String objectId2, BaseCommentItemBean mBaseCommentItemBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putString("objectId1", objectId1);
        bundle.putString("objectId2", objectId2);
        bundle.putString("message", message);
        // The bean is stored only when non-null, which is why configView checks containsKey before
        // reading it.
        if (mBaseCommentItemBean != null) {
            bundle.putSerializable("commentItemBean", mBaseCommentItemBean);
        }
        CommentSendDialog commentSendDialog = new CommentSendDialog();
        commentSendDialog.setArguments(bundle);
        return commentSendDialog;
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @SuppressLint("NewApi")
    @Override
    protected void configView(View view) {
        // The send button starts disabled, and the text watcher enables it once the editor holds
        // any text.
        showClickLoginButton(false);
        mCommentService = new CommentRequest(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            source = arguments.getInt("source");
            objectId1 = arguments.getString("objectId1");
            objectId2 = arguments.getString("objectId2");
            message = arguments.getString("message");
            if (arguments.containsKey("commentItemBean")) {
                mBaseCommentItemBean = (BaseCommentItemBean) arguments.getSerializable("commentItemBean");
            }
            // Source 4 allows up to 2000 chars and every other source allows 500; without
            // arguments no filter is set.
            if (4 == source) {
                dialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
            } else {
                dialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            }
        }
        dialogEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // The untrimmed text is checked, so whitespace alone enables the button;
                // onSendClick then trims it to nothing and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    showClickLoginButton(false);
                } else {
                    showClickLoginButton(true);
                }
            }
        });
        // Returning false leaves editor actions to the default handling.
        dialogEdit.setOnEditorActionListener((v, actionId, event) -> false);

        dialogEdit.setListener(new CommentEditText.OnKeyPreImeListener() {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                // Back is caught before the input method sees it, so one press closes the whole
                // dialog instead of only hiding the keyboard.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mBtnSend.setOnClickListener(this::onSendClick);
        if (!TextUtils.isEmpty(message)) {
            // Set after the watcher is registered, so a prefilled message also enables the send
            // button.
            dialogEdit.setText(message);
        }
    }

    /**
     * Enables or disables the send button, switching its background to match.
     */
    private void showClickLoginButton(boolean canLogin) {
        if (canLogin) {
            mBtnSend.setClickable(true);
            mBtnSend.setBackgroundResource(R.drawable.selector_bg_btn_radius_4);
        } else {
            mBtnSend.setClickable(false);
            mBtnSend.setBackgroundResource(R.drawable.bg_ccc_radius_4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When a different reply target was set while shown, dismissal resets it to the argument
        // comment and clears the text, so the next showing starts from that state.
        if (mReplyComment != null && mReplyComment != mBaseCommentItemBean) {
            mReplyComment = null;
            setReplyComment(mBaseCommentItemBean, true);
        }
    }

    private void sendComment(final String content) {
        sendingDialog = DiaLogHelper.showLoadingDialog(getActivity(), sendingDialog, R.string.loading_text_send_comment);
        sendingDialog.setCanceledOnTouchOutside(false);
        mCommentService.sendComment(source, objectId1, objectId2, content, new ParserSubscriber<SendCommentItemBean>(CommentSendDialog.this.getActivity()) {
            @Override
            protected void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(SendCommentItemBean data, CodeMsgBean msg) {
                // A null result only hides the loading dialog; the input dialog stays open with
                // its text.
                if (data == null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    return;
                }
                WelfareCreditDialogShowHelper.showCreditDialog(data.welfareCreditBean, R.string.send_comment_ok, "评论");
                TuUtils.comment(source, objectId1, objectId2, content, data);
                dismiss();
                clear();
                //每日任务
                DetailyWelfareLogHelper.getInstance().upDataCount(6, objectId1);
                // Type 1 marks a top-level comment; replies send 2, or 3 when the target is itself
                // a reply.
                EventComment.createSend(source,
                        objectId1,
                        objectId2,
                        data,
                        content,
                        1).send();
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                // The click type set through setClickType is logged only after a successful
                // top-level comment, never after replies.
                if (!TextUtils.isEmpty(clickType)) {
                    PointLog.upload(new String[]{"click_type"},
                            new String[]{clickType}, "99", "045", "001");
                }
            }
        });
    }

    /**
     * Reads message from a credit_row object inside a JSONObject payload; any missing piece yields
     * an empty string.
     */
    private String getCreditMessage(ObjectBean obj) {
        String creditMessage = "";
        if (obj != null && obj.mObject instanceof JSONObject) {
            JSONObject object = (JSONObject) obj.mObject;
            JSONObject creditObj = object.optJSONObject("credit_row");
            if (creditObj != null) {
                creditMessage = creditObj.optString("message");
            }
        }
        return creditMessage;
    }

    private void sendReplyComment(final String content, final BaseCommentItemBean mBaseCommentItemBean) {
        sendingDialog = DiaLogHelper.showLoadingDialog(getActivity(), sendingDialog, R.string.loading_text_send_reply);
        sendingDialog.setCanceledOnTouchOutside(false);
        mCommentService.sendReplyComment(source, objectId1, objectId2, mBaseCommentItemBean, content, new ParserSubscriber<SendReplyCommentItemBean>(CommentSendDialog.this.getActivity()) {
            @Override
            protected void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(SendReplyCommentItemBean data, CodeMsgBean msg) {
                if (data == null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    return;
                }
                WelfareCreditDialogShowHelper.showCreditDialog(data.welfareCreditBean, R.string.response_comment_ok, "评论");
                dismiss();
                clear();
                //每日任务
                DetailyWelfareLogHelper.getInstance().upDataCount(6, objectId1);
                // For a reply to a reply, the result carries the replied-to user as its parent
                // user.
                if (mBaseCommentItemBean.isReply) {//如果被回复的是回复
                    data.parentUserInfoBean = mBaseCommentItemBean.userInfoBean;
                }
                EventComment.createSend(source,
                        objectId1,
                        objectId2,
                        data,
                        content,
                        mBaseCommentItemBean.isReply ? 3 : 2)
                        .send();
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                TuUtils.comment(source, objectId1, objectId2, content, data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogEdit.requestFocus();
        // Reapplies the current reply target, falling back to the argument comment, and carries
        // out any text clearing deferred by setReplyComment.
        BaseCommentItemBean mBaseCommentItemBean = mReplyComment == null ? this.mBaseCommentItemBean : mReplyComment;
        setReplyComment(mBaseCommentItemBean, clearText);
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }


    /**
     * A null target is ignored here; only the two-argument form can clear it.
     */
    public void setReplyComment(BaseCommentItemBean replyComment) {
        if (replyComment != null) {
            setReplyComment(replyComment, true);
        }
    }

    /**
     * The hint reads the target's userNickName, so a non-null target needs a non-null
     * userInfoBean. Example: setReplyComment(c, true) before the view is bound stores
     * clearText=true, and onResume later empties the editor and resets the flag.
     */
    public void setReplyComment(BaseCommentItemBean replyComment, boolean clearText) {
        mReplyComment = replyComment;
        if (dialogEdit != null) {
            if (replyComment != null) {
                dialogEdit.setHint("回复 " + replyComment.userInfoBean.userNickName + "：");
            } else {
                dialogEdit.setHint(R.string.add_comments_dialog_hint);
            }
        }
        if (clearText && dialogEdit != null) {
            dialogEdit.setText("");
            this.clearText = false;
        } else {
            this.clearText = clearText;
        }
    }

    /**
     * Empties the editor if its view is bound and does nothing otherwise.
     */
    public void clear() {
        if (dialogEdit != null) {
            dialogEdit.setText("");
        }
    }

}

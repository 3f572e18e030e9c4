/*
 * Shows a bottom-anchored dialog for typing and sending a danmaku while reading, with a send
 * button and an icon that opens danmaku settings. Typing updates the send button's look and
 * clickability through the TextWatcher callbacks. A send click passes a fast-click guard, a
 * live-activity check, a non-blank-text check and a login check before send() hands the trimmed
 * text to the host activity and dismisses. The keyboard is shown on resume and hidden on pause.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.danmaku.DanmakuSettingActivity;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.view.CommentEditText;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;

public class ReaderDanmakuSendDialog extends BaseDialog implements TextWatcher {

    @BindView(R.id.danmakuImage)
    ImageView mDanmakuImage;
    @BindView(R.id.editComment)
    CommentEditText mEditComment;
    @BindView(R.id.btnSend)
    TextView mBtnSend;

    private ReaderActivityListener mListener;

    public static ReaderDanmakuSendDialog newInstance() {
        ReaderDanmakuSendDialog fragment = new ReaderDanmakuSendDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configView(View view) {
        // The text is cleared before the watcher is added, so this does not trigger
        // afterTextChanged and the button keeps its layout-defined state until the first edit.
        mEditComment.setText(null);
        mEditComment.addTextChangedListener(this);
        mEditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Enter key events marks them as handled, so Enter neither
                // inserts a line break nor sends; sending only happens through the button.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    /**
     * Uses the same attach and detach callbacks as the comment dialog, so the host sees both
     * dialogs the same way.
     */
    @Override
    protected void onAttachToContext(Context context) {
        if (context instanceof ReaderActivityListener) {
            mListener = (ReaderActivityListener) context;
            if (mListener != null) {
                mListener.onCommentDialogAttach();
            }
        }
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
    public void onPause() {
        super.onPause();
        clearEditFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestEditFocus();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.CommentDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_danmaku_send;
    }

    @OnClick({R.id.btnSend, R.id.danmakuImage})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnSend:
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Blank input is rejected after trimming. For example, "   " enables the button in
                // afterTextChanged because it is not empty, but a click here returns without
                // sending.
                if (TextUtils.isEmpty(mEditComment.getText().toString().trim())) {
                    return;
                }

                if (!LoginHelper.isLogin()) {
                    // If login is cancelled the keyboard is brought back; if it succeeds the
                    // pending text is sent without a second click.
                    LoginHelper.launch(getActivity(), null, new LoginListenerImpl() {

                        @Override
                        public void onLoginCancel() {
                            requestEditFocus();
                        }

                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            send();
                        }
                    });
                } else {
                    send();
                }
                break;
            case R.id.danmakuImage:
                DanmakuSettingActivity.start(getContext());
                break;
        }
    }

    /**
     * The keyboard is hidden before dismiss, and the text is sent only if the current activity
     * implements ReaderActivityListener; the dialog is dismissed either way.
     */
    private void send() {
        clearEditFocus();
        if (getActivity() instanceof ReaderActivityListener) {
            ((ReaderActivityListener) getActivity()).sendDanmaku(mEditComment.getText().toString().trim());
        }
        dismiss();
    }

    /**
     * Returns early when the button is not bound, for example before binding or after unbind.
     * Disabled uses the grey background and white text with 0xcc alpha; enabled uses the selector
     * background and opaque white.
     */
    private void showClickLoginButton(boolean canClick) {
        if (mBtnSend == null) {
            return;
        }

        if (canClick) {
            mBtnSend.setClickable(true);
            mBtnSend.setBackgroundResource(R.drawable.selector_bg_btn_radius_4);
            mBtnSend.setTextColor(Color.WHITE);
        } else {
            mBtnSend.setClickable(false);
            mBtnSend.setBackgroundResource(R.drawable.bg_666_round_4);
            mBtnSend.setTextColor(0xccffffff);
        }
    }

    public void requestEditFocus() {
        // mEditComment is declared as CommentEditText, so the instanceof check passes whenever it
        // is non-null. The getContext() check skips the work once the fragment is detached.
        if (mEditComment != null && mEditComment instanceof EditText) {
            if (getContext() != null) {
                mEditComment.requestFocus();
                KeyboardUtils.showKeyboard(mEditComment);
            }
        }
    }

    public void clearEditFocus() {
        if (mEditComment != null && mEditComment instanceof EditText) {
            if (getContext() != null) {
                KeyboardUtils.hideKeyboard(mEditComment);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks raw emptiness, not trimmed text, so whitespace-only input still enables the
        // button.
        String txt = s == null ? null : s.toString();
        if (TextUtils.isEmpty(txt)) {
            showClickLoginButton(false);
        } else {
            showClickLoginButton(true);
        }
    }
}

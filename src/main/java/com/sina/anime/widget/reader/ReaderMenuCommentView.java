/*
 * Shows a reader menu row whose controls open a comment-send dialog, a danmaku-send dialog or the
 * danmaku settings screen. Each handler first drops fast repeat clicks. The danmaku send and
 * settings paths go through LoginHelper.launch and act only on login success, while the comment
 * dialog opens directly and is created once, then reused. setDanmakuEnable switches the row
 * between the danmaku controls and the comment entry.
 */
package com.sina.anime.widget.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.danmaku.DanmakuSettingActivity;
import com.sina.anime.ui.dialog.reader.ReaderCommentSendDialog;
import com.sina.anime.ui.dialog.reader.ReaderDanmakuSendDialog;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ViewUtils;

/**
 * @description: 阅读器弹幕发送控件
 */
public class ReaderMenuCommentView extends ConstraintLayout {

    ReaderActivityListener mReaderActivityListener;
    /**
     * Built lazily on the first comment click and kept for later clicks, unlike the danmaku
     * dialog, which is created anew on each login success.
     */
    private ReaderCommentSendDialog mReaderCommentSendDialog;

    /**
     * Starts true, so a first setDanmakuEnable(true) returns without touching visibility and the
     * layout's initial state stays.
     */
    private boolean enable = true;

    ImageView mImageView;
    TextView mDanmakuView;
    TextView mCommentView;

    public ReaderMenuCommentView(Context context) {
        this(context, null);
    }

    public ReaderMenuCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderMenuCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_reader_menu_comment_view, this);

        mImageView = findViewById(R.id.img);

        mCommentView = findViewById(R.id.tvComment);
        mCommentView.setOnClickListener(v -> openCommentSendDialog(context, v));

        mDanmakuView = findViewById(R.id.tvDanmaku);
        mDanmakuView.setOnClickListener(v -> openDanmakuSendDialog(context, v));

        mImageView.setOnClickListener(v -> openDanmakuSettings(context, v));
    }

    private void openDanmakuSendDialog(Context context, View v) {
        if (ClickUtils.isFastClick())
            return;

        LoginHelper.launch(getContext(), null, new LoginListener() {

            @Override
            public void onLoginSuccess() {
                // Posting moves the dialog display out of the login callback onto the view's
                // message queue; a missing activity skips it.
                mDanmakuView.post(() -> {
                    FragmentActivity activity = AppUtils.getActivity(context);
                    if (activity != null)
                        ReaderDanmakuSendDialog.newInstance()
                                .show(activity.getSupportFragmentManager(), ReaderDanmakuSendDialog.class.getSimpleName());
                });
            }

            @Override
            public void onLoginCancel() {

            }

        });
    }

    private void openCommentSendDialog(Context context, View v) {
        if (ClickUtils.isFastClick())
            return;

        FragmentActivity activity = AppUtils.getActivity(context);
        if (activity != null) {
            // Created on first use and shown again with the same instance on later clicks.
            if (mReaderCommentSendDialog == null)
                mReaderCommentSendDialog = ReaderCommentSendDialog.newInstance(null, null);
            mReaderCommentSendDialog.show(activity.getSupportFragmentManager()
                    , ReaderCommentSendDialog.class.getSimpleName());
        }
    }

    private void openDanmakuSettings(Context context, View v) {
        if (ClickUtils.isFastClick())
            return;

        LoginHelper.launch(getContext(), null, new LoginListener() {

            @Override
            public void onLoginSuccess() {
                // Starts the settings screen with the context captured at construction.
                DanmakuSettingActivity.start(context);
            }

            @Override
            public void onLoginCancel() {

            }

        });
    }

    public void setListener(ReaderActivityListener listener) {
        mReaderActivityListener = listener;
    }

    public void setDanmakuEnable(boolean enable) {
        // Nothing changes when the requested state equals the current one.
        if (this.enable == enable)
            return;

        // Enabled shows the danmaku button and settings icon and hides the comment entry; disabled
        // does the reverse.
        if (enable) {
            mDanmakuView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mCommentView.setVisibility(View.GONE);
        } else {
            mDanmakuView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mCommentView.setVisibility(View.VISIBLE);
        }
        ViewUtils.refresh(mDanmakuView);
        ViewUtils.refresh(mImageView);
        ViewUtils.refresh(mCommentView);

        // Stored last so the early-return check compares against the state actually applied.
        this.enable = enable;
    }
}

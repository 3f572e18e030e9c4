/*
 * Lets a reader write a comment and post it onto the current page of ComicReaderActivity. Tapping
 * the send view and the keyboard's send action both lead to sendTucao. It picks a random offset on
 * the page, shows a loading dialog and calls the activity's comicApi. On success the dialog
 * closes, the input is cleared and a TucaoDraft with the same position, image id and text goes to
 * TucaoController. On error a toast is shown and the dialog stays open with its text.
 */
package com.sina.anime.ui.dialog.reader;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.tucao.SendTucaoBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.app.comicreader.tucao.TucaoController;
import com.sina.app.comicreader.tucao.TucaoDraft;
import com.weibo.comic.R;

import java.util.Random;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 发送评论dialog
 */
public class ReaderTcDialog extends BaseDialog {
    @BindView(R.id.p7)
    EditText mEditText;
    @BindView(R.id.cd)
    View mSendBtn;
    /**
     * True from the start of a request until its success or error callback runs; sendTucao returns
     * early while it is set, so a double tap or a repeated send action posts only once.
     */
    private boolean isSending;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.bz;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.f5;
    }

    /**
     * ADJUST_RESIZE shrinks the window to sit above the soft keyboard, and STATE_VISIBLE opens the
     * keyboard together with the dialog.
     */
    @Override
    protected void configWindow(Window dialogWindow) {
        applyWindowStyle(dialogWindow);

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onAttachToContext(Context activity) {

    }

    @Override
    protected void configView(View anchor) {
        mSendBtn.setOnClickListener(view -> onSendClick());
        // Returning true consumes the keyboard's send action; any other action returns false and
        // keeps its default handling.
        mEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND) {
                onSendClick();
                return true;
            }
            return false;
        });
    }

    /**
     * Only empty text is skipped; input made only of whitespace is still sent.
     */
    private void onSendClick() {
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            sendTucao(mEditText.getText().toString());
        }
    }

    private void sendTucao(String content) {
        // The cast requires the dialog to be shown over ComicReaderActivity; a missing activity or
        // a request already in flight ends the call here.
        ComicReaderActivity act = (ComicReaderActivity) getActivity();
        if (act == null || isSending) {
            return;
        }
        isSending = true;

        String imageId = act.section == null ? "-1" : act.section.image_id;
        Random random = new Random();
        int x = 0;
        int y = 0;
        if (act.section != null) {
            try {
                // Picks an offset from the page centre. For originalWidth 100, nextInt(99) gives 0
                // to 98, so x = 1..99 minus 50, which is -49 to 49. A width or height of 1 or less
                // makes nextInt throw, and the catch falls back to the centre, 0,0.
                x = random.nextInt(act.section.originalWidth - 1) + 1 - act.section.originalWidth / 2;
                y = random.nextInt(act.section.originalHeight - 1) + 1 - act.section.originalHeight / 2;
            } catch (Exception ex) {
                x = 0;
                y = 0;
            }
        }

        showLoading();

        // x and y are reassigned above, so final copies are needed for the anonymous subscriber to
        // record the same position in the draft.
        final int finalY = y;
        final int finalX = x;
        final String finalImageId = imageId;
        act.comicApi.sendTucao(imageId, content, x, y, new ParserSubscriber<SendTucaoBean>(getActivity()) {
            @Override
            protected void onSuccess(SendTucaoBean data, CodeMsgBean codeMsgBean) {
                onTucaoSent(data, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                ToastUtils.show(exception.getMessage(true));
                // Clearing the flag lets the user retry; the dialog and the typed text are left as
                // they were.
                isSending = false;
                hideLoading();
            }

            protected void onTucaoSent(SendTucaoBean data, CodeMsgBean codeMsgBean) {
                isSending = false;
                // The dialog's view may already be gone. Dismissing and then clearing the text
                // leaves the input empty for its next showing.
                if (mRootView != null) {
                    ReaderTcDialog.this.dismiss();
                    mEditText.setText(null);
                }
                if (ReaderTcDialog.this.getActivity() != null) {
                    TucaoDraft draft = new TucaoDraft();
                    draft.x = finalX;
                    draft.y = finalY;
                    draft.image_id = finalImageId;
                    draft.msg = content;

                    String avatar = LoginHelper.getUserAvatar();
                    if (!StringUtils.isEmpty(avatar)) {
                        draft.avatar = avatar;
                    }

                    // Hands the reader a local copy built from the same image id, coordinates and
                    // text that were sent to the server, plus the avatar when one is available.
                    TucaoController.getInstance(ReaderTcDialog.this.getActivity()).addTucao(draft);
                }

                hideLoading();
            }
        });
    }

    /**
     * The first call builds the dialog through DiaLogHelper and stops outside touches from
     * cancelling it; later calls re-show the same instance only if it is hidden.
     */
    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = DiaLogHelper.showLoadingDialog(getActivity(), R.string.ft);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

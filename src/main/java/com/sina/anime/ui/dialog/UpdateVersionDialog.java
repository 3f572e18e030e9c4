/*
 * Dialog that offers an update, with a message, an optional second line restyled as small colored
 * text, a positive button and a cancel button. newInstance packs the texts and the showCancel flag
 * into the arguments, and stores the listener in a static field and in the instance. configView
 * reads them back, hides empty texts, and then lets showCancel decide the cancel button and
 * whether back or outside taps can close the dialog. Button clicks call onUpdate or onCancel on
 * the static listener and dismiss. onDestroy clears that listener only while it is still this
 * dialog's.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.listener.OnUpdateVersionListener;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class UpdateVersionDialog extends BaseDialog {

    @BindView(R.id.aap)
    ConstraintLayout relRoot;
    @BindView(R.id.a2u)
    TextView textOneContent;
    @BindView(R.id.a2v)
    TextView textTwoContent;
    @BindView(R.id.a43)
    StateButton textOk;
    @BindView(R.id.a2g)
    StateButton textCancel;

    private String oneMessage;
    private String twoMessage;
    private String positiveText;
    private String negativeText;
    private boolean showCancel;
    /**
     * Shared by all instances and read by onViewClicked; ownCallback exists only for the identity
     * check in onDestroy.
     */
    private static OnUpdateVersionListener callback;
    private OnUpdateVersionListener ownCallback;

    public static UpdateVersionDialog newInstance(String oneMessage,
                                                  String twoMessage,
                                                  String positiveText,
                                                  String negativeText,
                                                  boolean showCancel,
                                                  OnUpdateVersionListener callback) {
        // A later newInstance call replaces the listener for any dialog that is already open.
        UpdateVersionDialog.callback = callback;
        Bundle args = new Bundle();
        args.putString("oneMessage", oneMessage);
        args.putString("twoMessage", twoMessage);
        args.putString("positiveBtn", positiveText);
        args.putString("negativeBtn", negativeText);
        // Stored under "isShowCancel", which is the key configView reads.
        args.putBoolean("isShowCancel", showCancel);
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        dialog.setArguments(args);
        dialog.ownCallback = callback;
        return dialog;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.df;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.od;
    }

    @Override
    protected void configWindow(Window window) {
        applyWindowStyle(window);
    }



    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            oneMessage = bundle.getString("oneMessage", "");
            twoMessage = bundle.getString("twoMessage", "");
            positiveText = bundle.getString("positiveBtn", "");
            negativeText = bundle.getString("negativeBtn", "");
            showCancel = bundle.getBoolean("isShowCancel");
        }
        // Cancelable by default; the showCancel block below may turn this off.
        setCancelable(true);

        if (StringUtils.isEmpty(oneMessage)) {
            textOneContent.setVisibility(View.GONE);
        } else {
            textOneContent.setVisibility(View.VISIBLE);
            textOneContent.setText(oneMessage);
        }

        if (StringUtils.isEmpty(twoMessage)) {
            textTwoContent.setVisibility(View.GONE);
        } else {
            // Only when the second line is shown is it given the color resource and a 12 sp size
            // (setTextSize takes sp).
            textTwoContent.setTextColor(getActivity().getResources().getColor(R.color.ip));
            textTwoContent.setTextSize(12);
            textTwoContent.setVisibility(View.VISIBLE);
            textTwoContent.setText(twoMessage);
        }

        if (StringUtils.isEmpty(positiveText)) {
            textOk.setVisibility(View.GONE);
        } else {
            textOk.setVisibility(View.VISIBLE);
            textOk.setText(positiveText);
        }

        if (StringUtils.isEmpty(negativeText)) {
            textCancel.setVisibility(View.GONE);
        } else {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setText(negativeText);
        }

        // When the flag is set, the dialog cannot be dismissed without choosing the positive button.
        if (!showCancel) {
            // This runs after the negativeText check and overrides it. With showCancel false the
            // cancel button is visible even when negativeText is empty; with showCancel true it is
            // hidden even when text was given.
            textCancel.setVisibility(View.VISIBLE);
        } else {
            textCancel.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: dialog A is created, then dialog B, so the static field holds B's listener.
        // Destroying A leaves it in place because it no longer matches A's ownCallback.
        if (callback == ownCallback) {
            callback = null;
        }
        ownCallback = null;
    }

    @OnClick({R.id.a43, R.id.a2g})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a43:
                // The choice is written to textCancel's tag before the listener runs, and dismiss
                // happens whether or not a listener is set.
                textCancel.setTag("ok");
                if (callback != null) {
                    callback.onUpdate();
                }
                dismiss();
                break;
            case R.id.a2g:
                textCancel.setTag("cancel");
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
        }
    }
}

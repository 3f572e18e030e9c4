/*
 * Confirmation dialog with up to two message lines, an OK button, a cancel button and an icon
 * chosen by a hint flag. newInstance packs the texts and the flag into the arguments Bundle, and
 * stores the two click listeners both in static fields and in the instance. configView reads the
 * Bundle back and hides each text view whose string is empty. Clicks go through onViewClicked,
 * which calls the static listener and dismisses. onDestroy clears a static listener only while it
 * is still the one this dialog registered, so a newer dialog's listener survives an older one's
 * teardown.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.StringUtils;
import com.weibo.comic.R;

public class NotificationDialog extends BaseDialog {

    @BindView(R.id.aap)
    RelativeLayout relRoot;
    @BindView(R.id.a2u)
    TextView textOneContent;
    @BindView(R.id.a2v)
    TextView textTwoContent;
    @BindView(R.id.a43)
    TextView textOk;
    @BindView(R.id.a2g)
    TextView textCancel;

    private String oneMessage;
    private String twoMessage;
    private String positiveText;
    private String negativeText;
    /**
     * Shared by all instances: the latest newInstance call wins, and onViewClicked reads these
     * rather than the own fields.
     */
    private static View.OnClickListener okListener;
    private static View.OnClickListener cancelListener;
    /**
     * Kept only to compare against the static listeners in onDestroy.
     */
    private View.OnClickListener ownOkListener;
    private View.OnClickListener ownCancelListener;

    @BindView(R.id.pn)
    ImageView imgDialogIcon;

    private boolean isHint;

    public static NotificationDialog newInstance(String oneMessage,
                                                 String twoMessage,
                                                 String positiveText,
                                                 String negativeText,
                                                 boolean isHint,
                                                 View.OnClickListener callback1,
                                                 View.OnClickListener callback2) {
        // Overwrites any listener set by a dialog that is still showing, so two of these dialogs
        // open at once both call the later pair.
        NotificationDialog.okListener = callback1;
        NotificationDialog.cancelListener = callback2;
        Bundle args = new Bundle();
        // These keys must match the ones read in configView; the button keys are "positiveBtn" and
        // "negativeBtn", not the parameter names.
        args.putString("oneMessage", oneMessage);
        args.putString("twoMessage", twoMessage);
        args.putString("positiveBtn", positiveText);
        args.putString("negativeBtn", negativeText);
        args.putBoolean("isHint", isHint);
        NotificationDialog dialog = new NotificationDialog();
        dialog.setArguments(args);
        dialog.ownOkListener = callback1;
        dialog.ownCancelListener = callback2;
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
        return R.style.h;
    }

    @Override
    protected void configWindow(Window window) {
        applyWindowStyle(window);
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings, and isHint to false; with no Bundle at all
            // the fields keep their Java defaults.
            oneMessage = bundle.getString("oneMessage", "");
            twoMessage = bundle.getString("twoMessage", "");
            positiveText = bundle.getString("positiveBtn", "");
            negativeText = bundle.getString("negativeBtn", "");
            isHint = bundle.getBoolean("isHint");
        }
        setCancelable(true);

        if (isHint) {
            imgDialogIcon.setImageResource(R.mipmap.h4);
        } else {
            imgDialogIcon.setImageResource(R.mipmap.h3);
        }

        // Each text view is hidden when its string is empty and otherwise shown with that string,
        // so an empty negativeText, for example, leaves only the OK button.
        if (StringUtils.isEmpty(oneMessage)) {
            textOneContent.setVisibility(View.GONE);
        } else {
            textOneContent.setVisibility(View.VISIBLE);
            textOneContent.setText(oneMessage);
        }

        if (StringUtils.isEmpty(twoMessage)) {
            textTwoContent.setVisibility(View.GONE);
        } else {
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
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: dialog A is created, then dialog B, so the static fields now hold B's
        // listeners. When A is destroyed the comparison fails and B's listeners stay set.
        if (okListener == ownOkListener) {
            okListener = null;
        }
        if (cancelListener == ownCancelListener) {
            cancelListener = null;
        }
        ownOkListener = null;
        ownCancelListener = null;
    }

    @OnClick({R.id.aap, R.id.a43, R.id.a2g})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aap:
                // A tap on the root area closes the dialog only when the base dialog allows
                // closing by touching outside.
                if (isCancelableOnTouchOutside) {
                    dismiss();
                }
                break;
            case R.id.a43:
                // The chosen button is recorded as textCancel's tag before the listener runs, and
                // the dialog is dismissed even when no listener is set.
                textCancel.setTag("ok");
                if (okListener != null) {
                    okListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.a2g:
                textCancel.setTag("cancel");
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
                break;
        }
    }
}

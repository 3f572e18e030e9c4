/*
 * A full-screen prompt with a confirm button and an optional refuse button, both given a scale
 * press effect. Setting up the view logs a display event. Confirm logs "1", calls the registered
 * OnConfirmListenser, then dismisses; refuse logs "0" and dismisses. Set the listener through
 * setOnConfirmListenser before the user can tap confirm: without it the confirm tap does nothing,
 * not even dismiss.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.utils.tu.PointLogComicUtils;

public class NightPromitDialog extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_night_promit;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    public boolean shouldSetWindowTypePanel() {
        return false;
    }

    @Override
    protected void configView(View view) {
        // Logged each time configView runs, before any button is wired.
        PointLogComicUtils.dayOrNightDialogShow();
        View btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> onConfirmClick(v));
        btnConfirm.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));

        View btnRefuse = view.findViewById(R.id.btnRefuse);
        // The layout may have no refuse button, so it is wired only when found; the confirm button
        // has no such check and must exist in the layout.
        if(btnRefuse != null){
            btnRefuse.setOnClickListener(v -> onRefuseClick(v));
            btnRefuse.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));
        }

    }

    @Override
    protected void configWindow(Window window) {
        setFullScreen(window);
    }

    private void onConfirmClick(View v) {
        // Logging, the callback and dismissal all depend on the listener being present.
        if(onConfirmListenser != null){
            PointLogComicUtils.dayCheckClick("1");
            onConfirmListenser.confirm();
            dismiss();
        }
    }

    private void onRefuseClick(View v) {
        PointLogComicUtils.dayCheckClick("0");
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    public static NightPromitDialog newInstance() {

        Bundle args = new Bundle();
        NightPromitDialog fragment = new NightPromitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held only on this instance, not in the arguments Bundle, so it must be set again on any new
     * instance.
     */
    private OnConfirmListenser onConfirmListenser;

    public void setOnConfirmListenser(OnConfirmListenser onConfirmListenser) {
        this.onConfirmListenser = onConfirmListenser;
    }

    /**
     * Callback for the confirm button, invoked before the dialog is dismissed.
     */
    public interface OnConfirmListenser{
        void confirm();
    }
}

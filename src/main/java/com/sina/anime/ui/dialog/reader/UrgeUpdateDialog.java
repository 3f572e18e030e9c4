/*
 * Asks the reader whether to urge an update and reports the choice through an optional
 * OnDialogListener before dismissing itself. Tapping the checkbox or its row keeps isChecked in
 * step with the checkbox image's selected state, and confirm passes that value to the listener.
 * Cancel, the close icon and taps on the root view all dismiss, and cancel also notifies the
 * listener. The ButterKnife binder injects the views before any click can arrive.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class UrgeUpdateDialog extends BaseDialog {
    private OnDialogListener mDialogListener;
    /**
     * Mirrors mCheckbox's selected state and stays false until the first toggle.
     */
    private boolean isChecked;
    @BindView(R.id.btn_sure)
    TextView mBtnSure;
    @BindView(R.id.btn_cancle)
    TextView mBtnCancle;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.llCheckBox)
    LinearLayout llCheckBox;
    @BindView(R.id.checkbox)
    ImageView mCheckbox;
    @Override
    protected int getDialogTheme() {
        return R.style.PayMoBiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_urge_update;
    }

    @Override
    protected void configView(View view) {

    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {
        // Uses the base class's setFullSize on the dialog window.
        setFullSize(window);
    }

    /**
     * The arguments bundle is empty, so the listener has to be set separately through
     * setOnDialogListener.
     */
    public static UrgeUpdateDialog newInstance() {
        Bundle args = new Bundle();
        UrgeUpdateDialog fragment = new UrgeUpdateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @OnClick({R.id.btn_cancle, R.id.btn_sure,  R.id.imgClose, R.id.checkbox, R.id.llCheckBox, R.id.viewRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                // The listener is optional; without one the dialog still closes.
                if(mDialogListener != null){
                    mDialogListener.onCancle();
                }
                this.dismiss();
                // falls through to the close handling below
            case R.id.imgClose:
            case R.id.viewRoot:
                this.dismiss();
                break;
            case R.id.btn_sure:
                if(mDialogListener != null) {
                    mDialogListener.onConfirm(isChecked);
                }
                this.dismiss();

                break;
            case R.id.checkbox:
            case R.id.llCheckBox:
                // Example: the first tap on the box or its row sets selected to true and isChecked
                // to true, and a second tap returns both to false.
                mCheckbox.setSelected(!mCheckbox.isSelected());
                isChecked = mCheckbox.isSelected();
                break;

        }
    }


    /**
     * Replaces any earlier listener; passing null makes the buttons only dismiss.
     */
    public void setOnDialogListener(OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface OnDialogListener {
        /**
         * Receives the checkbox state at the moment confirm is tapped.
         */
        void onConfirm(boolean isChecked);
        void onCancle();
    }
}

/*
 * Shows an error message passed as an argument, with a button whose action depends on an integer
 * code. newInstance packs the message and code into the arguments Bundle. configView reads them
 * back, closes the dialog at once when the message is empty, and relabels the button for code 2.
 * In onViewClicked, the close icon and the root area just close the dialog, while the button, for
 * code 2, records a statistic and opens a web page before closing.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.statistic.PointLog;

public class StarGuardianErrorDialog extends BaseDialog {
    /**
     * These Bundle keys are shared by newInstance and configView, so both sides must use the same
     * names.
     */
    public static final String CODE ="code";
    public static final String DATA ="data";
    private String message;
    private int code;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.mBtn)
    TextView mBtn;
    @BindView(R.id.textHint)
    TextView textHint;



    /**
     * The arguments Bundle is kept when the fragment is re-created, so configView reads the
     * message and code from it rather than from fields set here.
     */
    public static StarGuardianErrorDialog newInstance(String data,int code) {
        Bundle bundle = new Bundle();
        StarGuardianErrorDialog dialog = new StarGuardianErrorDialog();
        bundle.putString(DATA, data);
        bundle.putInt(CODE, code);
        dialog.setArguments(bundle);
        return dialog;
    }



    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString(DATA);
            code = bundle.getInt(CODE);
        }
        // Covers both a missing Bundle and a null or empty message: nothing is put on the views
        // and the dialog closes.
        if(TextUtils.isEmpty(message)){
            dismiss();
            return;
        }
        textHint.setText(message);
        // Any code other than 2 keeps the button label from the layout.
        if(code==2){
            mBtn.setText(getActivity().getResources().getString(R.string.star_guardian_welfare));
        }
        isFastClick();
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayMoBiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star_guardian_error;
    }

    @OnClick({R.id.imgClose, R.id.viewRoot, R.id.mBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
            case R.id.viewRoot:
                dismiss();
                break;
            // For code 2, the welfare page opens and setShowNextDialogOnDismiss(false) runs before
            // dismiss; any other code only closes the dialog.
            case R.id.mBtn:
                if (code == 2) {
                    PointLog.upload("99", "070", "008");
                    WebViewActivity.launch(this.getActivity(), 0, "http://comic.example/special/day_welfare/index", "福利中心");
                    setShowNextDialogOnDismiss(false);
                }
                dismiss();


                break;
        }
    }
}

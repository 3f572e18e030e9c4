/*
 * Shows a full-screen two-button confirmation whose button labels and HTML message come from
 * fragment arguments, and passes the result to a caller-supplied listener. Either button reports
 * whether it was the first one and then dismisses. Taps on the root dismiss only when
 * outside-touch cancelling is enabled, while taps inside the centre group are swallowed.
 */
package com.sina.anime.ui.dialog.fission;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.tortetor.common.view.statebutton.StateButton;

public class FissionSecondConfirmDialog extends BaseDialog {

    private FissionSecondConfirmClickListener clickListener;

    @BindView(R.id.textContent)
    TextView textContent;
    @BindView(R.id.btn1)
    StateButton btn1;
    @BindView(R.id.btn2)
    StateButton btn2;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.center_group)
    ConstraintLayout center_group;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fission_second_confirm;
    }

    @Override
    protected void configView(View view) {
        // Without arguments, no label or message text is set here, so the views keep their layout
        // values.
        if (getArguments() != null) {
            btn1.setText(getArguments().getString("firstBtnString"));
            btn2.setText(getArguments().getString("secondBtnString"));
            Spanned fromHtml;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fromHtml = Html.fromHtml(getArguments().getString("textContent"), Html.FROM_HTML_MODE_COMPACT);
            } else {
                HtmlSpanner htmlSpanner = new HtmlSpanner();
                fromHtml = htmlSpanner.fromHtml(getArguments().getString("textContent"));
            }
            textContent.setText(fromHtml);
        }

        root.setOnClickListener(this::dismissOnOutsideTouch);
        // The empty listener makes the centre group consume its own clicks, so a tap on the
        // content does not fall through to root and dismiss the dialog.
        center_group.setOnClickListener(view1 -> {

        });
    }

    private void dismissOnOutsideTouch(View view) {
        // isCancelableOnTouchOutside comes from BaseDialog; when it is false, root taps do
        // nothing.
        if (isCancelableOnTouchOutside) {
            dismiss();
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @OnClick({R.id.btn1, R.id.btn2})
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.clickBtn(view.getId() == R.id.btn1);
        }
        dismiss();
    }


    public void setClickListener(FissionSecondConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives true for btn1 and false for btn2.
     */
    public interface FissionSecondConfirmClickListener {
        void clickBtn(boolean isFirst);
    }

    /**
     * The listener is stored on the instance directly, while the three strings go into the
     * arguments that configView reads.
     */
    public static FissionSecondConfirmDialog newInstance(String firstBtnStringRes, String secondBtnStringRes,
                                                         String textContentRes, FissionSecondConfirmClickListener clickListener) {
        Bundle args = new Bundle();
        args.putString("firstBtnString", firstBtnStringRes);
        args.putString("secondBtnString", secondBtnStringRes);
        args.putString("textContent", textContentRes);
        FissionSecondConfirmDialog fragment = new FissionSecondConfirmDialog();
        fragment.setArguments(args);
        fragment.setClickListener(clickListener);
        return fragment;
    }

}

/*
 * Shows help text for a wait-free feature with an hourglass icon drawn inside the text. The text
 * comes from the arguments under "data", and configView falls back to a string resource when it is
 * empty. Where the text holds a "{$icon}" token, it builds a span of the text before the token, an
 * 18dp icon, and the text after it. The close icon and the button both just dismiss.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.span.SimplifySpanBuild;
import com.sina.anime.view.span.unit.SpecialImageUnit;

public class WaitFreeHelpDialog extends BaseDialog {

    private String waitHelpText;

    public static WaitFreeHelpDialog newInstance(String helpText) {
        Bundle bundle = new Bundle();
        bundle.putString("data", helpText);
        WaitFreeHelpDialog waitFreeHelpDialog = new WaitFreeHelpDialog();
        waitFreeHelpDialog.setArguments(bundle);
        return waitFreeHelpDialog;
    }

    public WaitFreeHelpDialog() {

    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_waitfree_help;
    }

    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.textBtn)
    TextView textBtn;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            waitHelpText = getArguments().getString("data");
        }
        // Unlike the other popups here, this one can be closed by back or an outside touch.
        setCancelable(true);

        //没数据
        if (TextUtils.isEmpty(waitHelpText)) {
            // Null or empty text becomes the resource text.
            waitHelpText = getActivity().getResources().getString(R.string.wait_free_help_content_hint);
        }

        //没有特殊字符
        if (waitHelpText.indexOf("{$icon}") == -1) {
            // Text without the token is also replaced by the resource text, so supplied text is
            // shown only when it contains a token.
            waitHelpText = getActivity().getResources().getString(R.string.wait_free_help_content_hint);
            textCon.setText(waitHelpText);
            return;
        }

        SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
        // String.split takes a regex, and the token's braces and $ are regex metacharacters. The
        // token is therefore first swapped, using the literal replace, for a plain string that
        // splits as written.
        waitHelpText = waitHelpText.replace("{$icon}", "林小雨");
        String[] splitArr = waitHelpText.split("林小雨", -1);
        // Only the parts before and after the first icon are used. split keeps trailing empty
        // strings, so an icon at the very end still leaves two parts.
        if (splitArr.length > 1) {
            String firstPart = splitArr[0];

            // For example, "Wait{$icon}24h" splits into "Wait" and "24h", giving "Wait", the icon
            // scaled to 18 by 18 dp, then "24h".
            simplifySpanBuild.append(firstPart)
                    .append(new SpecialImageUnit(getActivity(),
                            BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.icon_wait_hourglass_gray),
                            ScreenUtils.dip2px(getActivity(), 18),
                            ScreenUtils.dip2px(getActivity(), 18)
                    ));
            String secondPart = splitArr[1];
            simplifySpanBuild.append(secondPart);
        }

        textCon.setText(simplifySpanBuild.build());
    }

    /**
     * Leaves the window as the base dialog and theme set it, unlike the other popups, which call
     * setFullWidth or setFullSize.
     */
    @Override
    protected void configWindow(Window window) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }


    @OnClick({R.id.imgClose,
            R.id.textBtn})
    public void onViewClicked(View view) {
        // Both views do the same thing: close the dialog.
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.textBtn:
                dismiss();
                break;
        }
    }
}

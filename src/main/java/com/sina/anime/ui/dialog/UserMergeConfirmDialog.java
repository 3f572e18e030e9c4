/*
 * Asks the user to confirm merging with the account already bound to a phone number, with that
 * account's nickname highlighted in the message. newInstance puts the nickname into the arguments,
 * and configView binds the views, builds the text and colors the nickname. OK and Cancel both
 * dismiss after setting isConfirm, which other code can read once the dialog is gone.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class UserMergeConfirmDialog extends BaseDialog {

    /**
     * Stays false unless OK is tapped, so any other way of closing counts as not confirmed.
     */
    public boolean isConfirm = false;

    public UserMergeConfirmDialog() {
    }

    public static UserMergeConfirmDialog newInstance(String data) {
        Bundle bundle = new Bundle();
        UserMergeConfirmDialog userMergeConfirmDialog = new UserMergeConfirmDialog();
        bundle.putString("nickName", data);
        userMergeConfirmDialog.setArguments(bundle);
        return userMergeConfirmDialog;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_merge_confirm;
    }

    @BindView(R.id.textContentOne)
    TextView textContentOne;

    @OnClick({R.id.textOk, R.id.textCancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.textOk:
                isConfirm = true;
                dismiss();
                break;
            case R.id.textCancel:
                isConfirm = false;
                dismiss();
                break;
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    protected void configView(View view) {
        ButterKnife.bind(this, view);
        // Falls back to an empty nickname when the key is missing; the arguments themselves are
        // expected to have been set by newInstance.
        String nickName = getArguments().getString("nickName", "");
        String textStr = "该手机号已经绑定账号\n" + nickName + "\n确认绑定 两个账号将会合并\n账号合并不会影响您的权益";
        SpannableString spannableString = new SpannableString(textStr);
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color_FF6680));
        // The first line is 10 characters long and index 10 is its line break, so the span runs
        // from that break to the end of the nickname. For example, nickname "abc" gives 10 to 14,
        // which covers the break and "abc".
        spannableString.setSpan(color, 10, 11 + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textContentOne.setText(spannableString);
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }
}

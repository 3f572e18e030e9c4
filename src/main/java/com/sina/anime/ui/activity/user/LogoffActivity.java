/*
 * Collects a contact value and a time value for an account-cancellation request and shows the
 * logged-in account with its phone number partly masked. One shared TextWatcher on both fields and
 * a checked-change listener on the agreement checkbox call buttonCheckEnable. That method keeps
 * the confirm button enabled only while every input is filled. Confirm clicks pass a fast-click
 * filter, then call sendSmsCode with the trimmed inputs and show a loading state until the
 * response arrives.
 */
package com.sina.anime.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LogoffActivity extends BaseAndroidActivity {
    @BindView(R.id.now_account)
    TextView mNowAccount;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.et_time)
    EditText mEtTime;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;

    private UserRequest userService = new UserRequest(this);

    /**
     * Both fields are trimmed first, so whitespace-only input counts as empty and keeps the button
     * disabled.
     */
    private void buttonCheckEnable() {
        if (TextUtils.isEmpty(mEtContact.getText().toString().trim()) ||
                TextUtils.isEmpty(mEtTime.getText().toString().trim()) ||
                !mCheckBox.isChecked()) {
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setEnabled(true);
        }
    }


    private void onConfirmClick(View view) {
        // Drops a click that isFastClick reports as too soon after the last one, so a quick double
        // tap does not submit twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        submitLogoffRequest();
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        buttonCheckEnable();
    }

    /**
     * Shared by both EditTexts; re-checking on every change keeps the button state in step with
     * the text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            buttonCheckEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoffActivity.class);
        context.startActivity(intent);
    }

    private void submitLogoffRequest() {
        showLoading();
        // The subscription is handed to addDisposable; both callbacks end the loading state, and
        // success also shows the server message and closes the screen.
        addDisposable(userService.sendSmsCode(mEtContact.getText().toString().trim(), mEtTime.getText().toString().trim(), new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (e.getMessage()!=null) {
                    ToastUtils.showLong(e.getMessage());
                }
                LogoffActivity.this.dismissLoading();
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean bean, CodeMsgBean codeMsg) {
                ToastUtils.showLong(codeMsg.message);
                LogoffActivity.this.finish();
                LogoffActivity.this.dismissLoading();
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.logoff_title));
        mToolbar.setShadow(true);
        if (LoginHelper.getUserData() != null) {
            if (!TextUtils.isEmpty(LoginHelper.getUserData().user_tel)) {
                String tel = LoginHelper.getUserData().user_tel;
                // Keeps the first three characters and everything from index 7, hiding four
                // characters: "13812345678" becomes "138****5678".
                tel = tel.substring(0, 3) + "****" + tel.substring(7);
                mNowAccount.setText("当前登录账号:" + tel);
            } else {
                // Without a phone number the nickname is shown instead; with no user data the
                // label keeps its layout text.
                mNowAccount.setText("当前登录账号:" + LoginHelper.getUserData().userNickname);
            }
        }
        mEtTime.addTextChangedListener(textWatcher);
        mEtContact.addTextChangedListener(textWatcher);

        mConfirmBtn.setOnClickListener(view -> {
            onConfirmClick(view);
        });

        String str = "我已阅读并同意《账号注销流程》和《账号注销用户须知》";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan lightRedSpan = new ForegroundColorSpan(0xFFFF6680);
        // In the 26-character text, indices 7 to 15 and 16 to 26 each cover one of the two
        // bracketed titles, so only those take the span color.
        spannableString.setSpan(lightRedSpan, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF6680), 16, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mCheckBox.setText(spannableString);

        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckChanged(buttonView, isChecked);
        });

    }

    @Override
    public String getPageName() {
        return getString(R.string.logoff_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logoff;
    }
}

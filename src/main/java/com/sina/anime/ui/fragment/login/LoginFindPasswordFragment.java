/*
 * Second step of a password reset. For the phone number in its arguments, the user enters the SMS
 * code and a new password, and a successful request logs them in. Both fields report to
 * afterTextChanged, which enables the submit button only when both inputs have acceptable lengths.
 * The send button requests another "change_password" code and restarts the countdown when that
 * code is sent; the countdown also starts once when the view is configured. Watchers and timer are
 * attached in configViews and detached in onDestroyView.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginFindPasswordFragment extends BaseLoginFragment implements TextWatcher {
    @BindView(R.id.edit_password)
    ClearEditText mEditPassword;
    @BindView(R.id.edit_sms_num)
    ClearEditText mEditSmsNum;
    @BindView(R.id.btn_login)
    View mBtnLogin;
    @BindView(R.id.btn_send_sms)
    TextView mBtnSendSms;
    /**
     * Created in configViews and nulled in onDestroyView, so it is only usable while the view
     * exists.
     */
    CustomerCountDownTimer mCustomerCountDownTimer;

    String tel;

    private void startCountDown() {
        mCustomerCountDownTimer.start();
    }

    public static LoginFindPasswordFragment newInstance(String tel) {
        Bundle args = new Bundle();
        LoginFindPasswordFragment fragment = new LoginFindPasswordFragment();
        args.putString("tel", tel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for either field and re-reads both, because s holds only the field that changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String password = mEditPassword.getText().toString();
        String edit = mEditSmsNum.getText().toString().trim();

        // Example: an 8-character password with a 6-character code enables the button, while 7
        // characters or a 5-digit code disables it. The password is not trimmed here but is
        // trimmed when sent, so surrounding spaces count toward the 8 only in this check.
        mBtnLogin.setEnabled(password.length() >= 8 && edit.length() == 6);
    }

    @Override
    protected void configViews() {
        super.configViews();

        // Relies on the arguments set by newInstance.
        tel = getArguments().getString("tel");

        mActivity.setToolbar(true, null, null);

        mEditPassword.addTextChangedListener(this);
        mEditSmsNum.addTextChangedListener(this);

        mCustomerCountDownTimer = new CustomerCountDownTimer(mBtnSendSms, 0, 60 * 1000L, 1000L);
        mCustomerCountDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        mCustomerCountDownTimer.cancel();
        mCustomerCountDownTimer = null;

        // Pairs with the two addTextChangedListener calls in configViews.
        mEditPassword.removeTextChangedListener(this);
        mEditSmsNum.removeTextChangedListener(this);

        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_find_password;
    }

    private void requestFindPassword() {
        // The dialog is dismissed in each callback, but only after checkActivity() passes.
        mActivity.showLoadingDialog();

        LoginRequestHelper.requestFindPassword(mActivity, mUserService, tel, mEditSmsNum.getText().toString().trim(), mEditPassword.getText().toString().trim(), new LoginRequestHelperListener() {
            @Override
            public void onLoginError(ApiException apiEx) {
                // When checkActivity() fails, the callback returns early without dismissing the
                // dialog or showing the toast.
                if (!checkActivity()) return;

                mActivity.dismissLoadingDialog();
                ToastUtils.showShort(apiEx.getMessage());
            }
            @Override
            public void onLoginSuccess(UserBean userBean, String token, String tokenSecret, CodeMsgBean codeMsgBean) {
                if (!checkActivity()) return;

                mActivity.dismissLoadingDialog();
                // Hands the returned user, token and message to the login manager; tokenSecret is
                // not passed on.
                mActivity.mLoginManager.loginSuccess(userBean, token, codeMsgBean);
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.btn_send_sms})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login: {
                String phone = tel;
                String pswd = mEditPassword.getText().toString().trim();
                String code = mEditSmsNum.getText().toString().trim();

                // Validation of all three values is done by LoginRequestHelper, and nothing is
                // sent when it fails.
                if (!LoginRequestHelper.checkPhoneAndPswdAndSmsCode(phone, pswd, code)) {
                    return;
                }

                requestFindPassword();

                break;
            }

            case R.id.btn_send_sms: {

                // startCountDown runs only when requestSendCode invokes the lambda.
                mActivity.mLoginManager.requestSendCode(tel, "change_password", () -> startCountDown());

                break;
            }
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        showSoftInput(mEditPassword);
    }
}

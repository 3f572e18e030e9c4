/*
 * Screen that takes the SMS verification code for the phone number passed in its arguments and
 * logs in with it. configViews reads the number and shows it formatted with a "+86 " prefix. It
 * then makes a completed code go straight to login and starts the countdown on the send button.
 * Tapping the send button asks the login manager for a new code, and once the code is sent its
 * callback restarts the countdown and reopens the keyboard. The timer is created in configViews
 * and cancelled and cleared in onDestroyView, so it exists only while the view does.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.wynsbin.vciv.VerificationCodeInputView;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginCodeFragment extends BaseLoginFragment {
    @BindView(R.id.subTitleTel)
    TextView mSubTitleTel;
    @BindView(R.id.code_send)
    TextView codeSend;

    @BindView(R.id.errorMsg)
    TextView errorMsg;

    @BindView(R.id.vciv_code)
    VerificationCodeInputView vcivCode;

    String tel;
    private CustomerCountDownTimer mCustomerCountDownTimer;

    /**
     * Callback passed to requestSendCode. It restarts the countdown and puts the keyboard back on
     * the code input.
     */
    private void onCodeSent() {
        mCustomerCountDownTimer.start();
        showSoftInput(vcivCode.mEtCode);
    }

    /**
     * Sends the phone number and the entered code to the login manager, passing null for the two
     * values in between. The error label is hidden first so a message from an earlier failed
     * attempt does not linger over a new one.
     */
    private void login(String s) {
        errorMsg.setVisibility(View.GONE);
        mActivity.mLoginManager.exePhoneLogin(tel, null, null, s, new LoginRequestHelperListener() {
            @Override
            public void onLoginError(ApiException apiEx) {
                // Only a server error whose message contains "验证码错误" shows the inline label. Any
                // other failure is shown as a toast with the exception's message, and in both
                // cases the keyboard is reopened for another try.
                if (apiEx.isServerError() && apiEx.getMessage().contains("验证码错误")) {
                    errorMsg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(apiEx.getMessage());
                }

                showSoftInput(vcivCode.mEtCode);
            }

            @Override
            public void onLoginSuccess(UserBean userBean, String token, String tokenSecret, CodeMsgBean codeMsgBean) {

            }
        });
    }

    public static LoginCodeFragment newInstance(String tel) {
        Bundle args = new Bundle();
        args.putString("tel", tel);
        LoginCodeFragment fragment = new LoginCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configViews() {
        super.configViews();

        mActivity.setToolbar(true, null, null);
        // Relies on the arguments set by newInstance; a fragment built any other way has no "tel"
        // to read.
        tel = getArguments().getString("tel");
        mSubTitleTel.setText(String.format("+86 %s", LoginHelper.formatTel(tel)));

        vcivCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                // Called once the input holds a complete code, so login starts without a separate
                // submit button.
                login(content);
            }
        });

        // Started as soon as the view is set up, and started again by onCodeSent after each
        // resend.
        mCustomerCountDownTimer = new CustomerCountDownTimer(codeSend, 1, 60 * 1000L, 1000L);
        mCustomerCountDownTimer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected boolean fullHeight() {
        return true;
    }

    @Override
    @OnClick({R.id.code_send})
    @Optional
    public void onThirdAuthorClicked(View v) {
        // Rapid repeat taps are dropped, so one tap sends at most one code request.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.code_send:
                // "verify_tel" is the type string sent with this request, while the find-password
                // screens send "change_password". onCodeSent runs only when requestSendCode
                // invokes the lambda.
                mActivity.mLoginManager.requestSendCode(tel, "verify_tel", () -> onCodeSent());

                break;
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        showSoftInput(vcivCode.mEtCode);
    }

    @Override
    public void onDestroyView() {
        // Cancels before dropping the reference so the timer stops updating codeSend once the view
        // is gone.
        mCustomerCountDownTimer.cancel();
        mCustomerCountDownTimer = null;

        super.onDestroyView();
    }
}

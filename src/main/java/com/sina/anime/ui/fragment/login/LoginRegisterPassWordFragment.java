/*
 * Registration step that takes the phone number passed in, requests an SMS code for it and submits
 * the password and code to register. newInstance stores the number in the arguments, and
 * configViews reads it back, makes this fragment the text watcher of both inputs and builds a
 * countdown bound to the send button. afterTextChanged turns the register button on or off as
 * either field changes. onViewClicked sends both requests, and their callbacks hide the loading
 * dialog, show a message and either start the countdown or hand the user to the activity.
 * onDestroyView undoes what configViews set up.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginRegisterPassWordFragment extends BaseLoginFragment implements TextWatcher {

    @BindView(R.id.edit_password)
    ClearEditText mEditPassword;
    @BindView(R.id.edit_sms_num)
    ClearEditText mEditSmsNum;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.btn_send_sms)
    TextView mBtnSendSms;

    /**
     * Set only in configViews from the "phoneNum" argument, so it stays null if the fragment was
     * built without newInstance.
     */
    private String phoneNum;
    /**
     * Bound to the send button in configViews, started only from the send-code callbacks, and
     * cancelled and cleared in onDestroyView.
     */
    private CustomerCountDownTimer mCustomerCountDownTimer;

    /**
     * Uses the same "phoneNum" key that configViews reads; keeping the number in the arguments
     * lets it come back when the system recreates the fragment.
     */
    public static LoginRegisterPassWordFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString("phoneNum", phoneNumber);
        LoginRegisterPassWordFragment fragment = new LoginRegisterPassWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_register_pass_word;
    }

    @Override
    protected void configViews() {
        super.configViews();
        mActivity.setToolbar(true, null, null);
        // Must run before any click can arrive, because both the send and register paths pass
        // phoneNum to the request helper.
        phoneNum = getArguments().getString("phoneNum");
        mEditPassword.addTextChangedListener(this);
        mEditSmsNum.addTextChangedListener(this);
        // The send button is passed in so the timer can drive it; 1000 * 60 gives 60000.
        mCustomerCountDownTimer = new CustomerCountDownTimer(mBtnSendSms, 0, 1000 * 60, 1000);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the reference is dropped so a running countdown stops touching a button
        // whose view is being destroyed.
        mCustomerCountDownTimer.cancel();
        mCustomerCountDownTimer = null;
        // Pairs with the two addTextChangedListener calls in configViews.
        mEditPassword.removeTextChangedListener(this);
        mEditSmsNum.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_send_sms, R.id.btn_login, R.id.tv_privacy_policy, R.id.tv_use_protocol})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here as well as by the debouncing listeners in the
        // binding.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_send_sms:
                exeSendSmsCodeWhenRegister();
                break;
            case R.id.btn_login: {
                String password = mEditPassword.getText().toString().trim();
                String smsCode = mEditSmsNum.getText().toString();
                // When the helper's check fails, no request is sent and the loading dialog is
                // never shown.
                if (LoginRequestHelper.checkPhoneAndPswdAndSmsCode(phoneNum, password, smsCode))
                    exePhoneRegister(phoneNum, password, smsCode);
                break;
            }
            case R.id.tv_privacy_policy:
                WebViewActivity.launch(this.getContext(), 1, "http://comic.example/help/home/privacy_policy", "微博动漫隐私政策");
                break;
            case R.id.tv_use_protocol:
                WebViewActivity.launch(this.getContext(), 1, "http://comic.example/space/user/user_agreement?header=hidden", "微博动漫服务使用协议");
                break;
            default:
                break;
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Puts the keyboard on the password field once the page is counted as shown.
        showSoftInput(mEditPassword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so each edit re-reads both inputs and s is ignored.
        String pswd = mEditPassword.getText().toString();
        String sms = mEditSmsNum.getText().toString().trim();
        boolean b;
        // For example, an 8-character password with code "123456" enables the button, while a
        // 7-character password or the code "12345" disables it.
        if (!TextUtils.isEmpty(pswd) && pswd.length() >= 8 &&
                !TextUtils.isEmpty(sms) && sms.length() == 6) {
            b = true;
        } else {
            b = false;
        }
        mBtnLogin.setEnabled(b);
    }


    /**
     * 注册流程：
     * 1.获取短信码
     * 2.设置密码并注册
     * 3.注册成功后自动登录
     * <p>
     * 设置密码并注册
     */
    private void exePhoneRegister(String phoneNum, String password, String smsCode) {
        // Shown here and dismissed in each callback below, unless the activity check fails first.
        mActivity.showLoadingDialog();
        LoginRequestHelper.requestRegister(mActivity, mUserService, phoneNum, password, smsCode, new LoginRequestHelperListener() {

            @Override
            public void onLoginError(ApiException e) {
                // When the activity is gone, the callback returns before touching the dialog or
                // showing a toast.
                if (!checkActivity()) return;
                mActivity.dismissLoadingDialog();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onLoginSuccess(UserBean userBean, String loignCode, String successMsg, CodeMsgBean codeMsgBean) {
                if (!checkActivity()) return;
                mActivity.dismissLoadingDialog();
                // Hands the user, login code and server message to the activity, which continues
                // with the post-registration login.
                mActivity.loginSuccess(userBean, loignCode, codeMsgBean);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void exeSendSmsCodeWhenRegister() {
        // The request type passed is SEND_CODE_REGISTER, so the code is requested for registration
        // on phoneNum.
        mActivity.showLoadingDialog();
        LoginRequestHelper.requestSendSmsCode(mActivity, mUserService,
                phoneNum, LoginRequestHelper.SEND_CODE_REGISTER,
                new ParserSubscriber<ObjectBean>(mActivity) {
                    @Override
                    protected void onError(ApiException e) {
                        if (!checkActivity()) return;
                        mActivity.dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                        // 服务端返回该错误时仍开启倒计时
                        if (e.type == ApiException.TYPE_SERVER_ERROR && e.code == 3) {
                            mCustomerCountDownTimer.start();
                        }
                    }

                    @Override
                    protected void onSuccess(ObjectBean comicBean, CodeMsgBean codeMsgBean) {
                        if (!checkActivity()) return;
                        mActivity.dismissLoadingDialog();
                        ToastUtils.showShortRes(R.string.send_code_push_ok);
                        // The countdown starts only after the server answers, not when the button
                        // is tapped.
                        mCustomerCountDownTimer.start();
                    }
                });
    }
}

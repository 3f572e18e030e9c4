/*
 * Lets a user attach a phone number after a third-party sign-in. With no user in the arguments, it
 * finishes a third-party registration using the phone and SMS code; otherwise it binds the phone
 * to the given user. Sending a code first checks the number with the server, which starts a
 * 60-second countdown and may record an existing account to merge for that number. At login, that
 * record decides whether a merge confirmation dialog is shown, and whether the bind ends in a
 * logout instead of a login success.
 */
package com.sina.anime.ui.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.CheckUserNewPhoneBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.ui.dialog.UserMergeConfirmDialog;
import com.sina.anime.ui.dialog.update.UserMergeLogoutDialog;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;

import java.util.HashMap;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Acts as the TextWatcher for both inputs, so an edit to either field re-runs afterTextChanged.
 */
public class LoginBindTelFragment extends BaseLoginFragment implements TextWatcher {
    @BindView(R.id.edit_phone_num)
    ClearEditText mEditPhoneNum;
    @BindView(R.id.edit_sms_num)
    ClearEditText mEditSmsNum;
    @BindView(R.id.btn_send_sms)
    TextView mBtnSendSms;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.subTitle)
    TextView mSubTitle;

    private CustomerCountDownTimer mCustomerCountDownTimer;

    private UserBean mUserBean;

    /**
     * Accounts the server reported for a number, keyed by the number that getPhoneNum returned
     * when the code was sent; a second send for the same number overwrites the entry. Login looks
     * up the number currently in the field, so a merge only happens when that number got code 2.
     */
    private HashMap<String, CheckUserNewPhoneBean> mMergeUserBeans = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_bind_tel;
    }

    @Override
    protected void configViews() {
        super.configViews();
        // These keys must match newInstance, and getArguments() is read without a null check, so
        // the fragment must be created through newInstance. A null user selects the registration
        // flow and hides the skip action.
        mUserBean = (UserBean) getArguments().getSerializable("data");

        openSource = getArguments().getString("openSource");
        openId = getArguments().getString("openId");
        openOauthToken = getArguments().getString("openOauthToken");
        openExpiresTime = getArguments().getString("openExpiresTime");
        if (mUserBean == null) {
            mActivity.setToolbar(true, null, null);
        } else {
            mActivity.setToolbar(true, "跳过", this::onCheckBoxClicked);
        }

        mEditPhoneNum.setPhoneNumberFormat();
        mEditPhoneNum.addTextChangedListener(this);
        mEditSmsNum.addTextChangedListener(this);

        // Drives mBtnSendSms for 60000 ms in 1000 ms steps, which is 60 ticks; it is only started
        // after checkMobile succeeds.
        mCustomerCountDownTimer = new CustomerCountDownTimer(mBtnSendSms, 0, 60000L, 1000L);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates the button, then detaches this watcher from
        // both inputs.
        mCustomerCountDownTimer.cancel();
        mCustomerCountDownTimer = null;
        mEditPhoneNum.removeTextChangedListener(this);
        mEditSmsNum.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_send_sms, R.id.btn_login})
    public void onViewClicked(View view) {
        // Drops taps that isFastClick reports as too close together, on top of the debounced
        // listener in the binding.
        if (ClickUtils.isFastClick())
            return;

        String num = mEditPhoneNum.getPhoneNum();
        switch (view.getId()) {
            case R.id.btn_send_sms:
                if (LoginRequestHelper.checkPhone(num)) {
                    checkPhoneNumber(num);
                }
                break;

            case R.id.btn_login:
                if (LoginRequestHelper.checkPhoneAndSmsCode(num, mEditSmsNum.getText().toString().trim())) {
                    CheckUserNewPhoneBean checkUserNewPhoneBean = mMergeUserBeans.get(num);
                    boolean needMerge = checkUserNewPhoneBean != null;
                    // With no user, registration goes ahead even when a merge record exists, and
                    // needMerge is passed as bindOldPhone; an existing user with no merge record
                    // binds without a dialog.
                    if (mUserBean == null || checkUserNewPhoneBean == null) {
                        bindLoginConfirm(needMerge);
                    } else {
                        hiddenSoftInput();

                        UserMergeConfirmDialog mergeConfirmDialog = UserMergeConfirmDialog
                                .newInstance(checkUserNewPhoneBean.user_nickname);
                        // The bind waits for the dialog to close, and onMergeDialogDismissed
                        // proceeds only if the dialog recorded a confirm.
                        mergeConfirmDialog.setOnDismissListener((dialog) -> onMergeDialogDismissed(mergeConfirmDialog, needMerge, dialog));
                        mergeConfirmDialog.show(mActivity.getSupportFragmentManager(), UserMergeConfirmDialog.class.getSimpleName());

                    }
                }
                break;
        }
    }

    private void onMergeDialogDismissed(UserMergeConfirmDialog mergeConfirmDialog, boolean needMerge, DialogInterface dialog) {
        if (mergeConfirmDialog.isConfirm) bindLoginConfirm(needMerge);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: the phone passes isPhoneNum and the code field holds " 12345 ", which trims to
        // 5 characters, so login stays disabled; a sixth digit enables it.
        mBtnLogin.setEnabled(StringUtils.isPhoneNum(mEditPhoneNum.getPhoneNum()) && mEditSmsNum.getText().toString().trim().length() == 6);
    }

    private void checkPhoneNumber(String phoneNumber) {
        mActivity.showLoadingDialog();
        mUserService.checkMobile(phoneNumber, "", openSource, new ParserSubscriber<CheckUserNewPhoneBean>() {
            @Override
            protected void onError(ApiException apiException) {
                // A response can arrive after the fragment has left its activity; when
                // checkActivity fails, the method returns before touching mActivity.
                if (!checkActivity()) return;

                mActivity.dismissLoadingDialog();
                ToastUtils.showLong(apiException.getMessage());
            }

            @Override
            protected void onSuccess(CheckUserNewPhoneBean checkUserNewPhoneBean, CodeMsgBean codeMsgBean) {
                if (!checkActivity()) return;
                mActivity.dismissLoadingDialog();
                ToastUtils.showShortRes(R.string.send_code_push_ok);
                mCustomerCountDownTimer.start();
                // Only code 2 with a body marks the number as belonging to an account to merge;
                // any other success just confirms the code was sent.
                if (codeMsgBean.code == 2 && checkUserNewPhoneBean != null) {
                    mMergeUserBeans.put(phoneNumber, checkUserNewPhoneBean);
                }
            }
        });
    }

    private String openSource;

    private String openId;

    private String openOauthToken;

    private String openExpiresTime;

    /**
     * Completes a third-party sign-in with the stored open credentials plus the phone and SMS
     * code; bindOldPhone is handed unchanged to loginSuccess.
     */
    private void requestThridRegister(boolean bindOldPhone) {

        mActivity.showLoadingDialog();

        String phoneNum = mEditPhoneNum.getPhoneNum();

        String smsCode = mEditSmsNum.getText().toString().trim();

        LoginRequestHelper.requestThirdLogin(mActivity, mUserService, openId, openOauthToken, openExpiresTime,
                openSource, null, null, phoneNum, smsCode, null,
                new LoginRequestHelperListener() {
                    @Override
                    public void onLoginError(ApiException apiException) {
                        if (!checkActivity()) return;
                        mActivity.dismissLoadingDialog();
                        ToastUtils.showShort(apiException.getMessage());
                    }

                    @Override
                    public void onLoginSuccess(UserBean userBean, String feed, String source, CodeMsgBean codeMsgBean) {
                        if (!checkActivity()) return;
                        mActivity.dismissLoadingDialog();
                        mActivity.mLoginManager.loginSuccess(userBean, feed, codeMsgBean, bindOldPhone);
                    }
                });
    }

    /**
     * unbindPhone is the needMerge flag from onViewClicked. The activity is re-checked first
     * because this can run from a dialog callback.
     */
    private void bindLoginConfirm(boolean unbindPhone) {

        if (!checkActivity()) return;

        if (mUserBean == null) {
            requestThridRegister(unbindPhone);
        } else {
            requestBindMobile(unbindPhone);
        }
    }

    private void requestBindMobile(boolean unbindPhone) {

        mActivity.showLoadingDialog();

        String phoneNum = mEditPhoneNum.getPhoneNum();

        String smsCode = mEditSmsNum.getText().toString().trim();

        mUserService.bindMobile(phoneNum, smsCode, "", null, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(ApiException apiException) {
                if (!checkActivity()) return;

                mActivity.dismissLoadingDialog();
                ToastUtils.showShort(apiException.getMessage());
            }

            @Override
            protected void onSuccess(ObjectBean objectBean, CodeMsgBean codeMsg) {
                if (!checkActivity()) return;

                mActivity.dismissLoadingDialog();

                // After a merge, the current session is logged out and the activity closes when
                // the notice dialog is dismissed, instead of reporting a login success.
                if (unbindPhone) {

                    LoginHelper.logOut(true);

                    BaseDialog mergLogoutDialog = UserMergeLogoutDialog.newInstance();
                    mergLogoutDialog.setOnDismissListener((dialog) -> {
                        if (checkActivity())
                            mActivity.finish();
                    });
                    mergLogoutDialog.show(mActivity.getSupportFragmentManager(), UserMergeLogoutDialog.class.getSimpleName());

                } else {
                    mActivity.mLoginManager.loginSuccess(mUserBean, openSource, codeMsg);
                }
            }
        });
    }

    /**
     * Reachable only from the toolbar action, which is set only when mUserBean is non-null; it
     * logs that user in without binding a phone.
     */
    private void onCheckBoxClicked(View view) {

        if (ClickUtils.isFastClick())
            return;

        mActivity.mLoginManager.loginSuccess(mUserBean, openSource, null);
    }

    /**
     * A null userBean selects the registration flow in configViews.
     */
    public static LoginBindTelFragment newInstance(UserBean userBean, String openSource, String openId, String openOauthToken, String openExpiresTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userBean);
        bundle.putString("openSource", openSource);
        bundle.putString("openId", openId);
        bundle.putString("openOauthToken", openOauthToken);
        bundle.putString("openExpiresTime", openExpiresTime);
        LoginBindTelFragment fragment = new LoginBindTelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Opens the keyboard on the phone field once the page is logged as shown.
        showSoftInput(mEditPhoneNum);
    }
}

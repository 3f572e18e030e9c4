/*
 * Lets a user set a new password for a phone number supplied by the caller: it asks for an SMS
 * code for that number, then submits the code with the new password. configViews reads the number
 * from the launch intent, attaches text watchers and focuses the password field. The watchers keep
 * the OK button enabled only while both inputs have acceptable lengths. onViewClicked sends each
 * tap to sendSmsCode or submitNewPassword, which share one lazily built loading dialog that their
 * callbacks close. A successful reset replaces the stored user and returns RESULT_FIRST_USER to
 * the launching activity.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.app.LoadingDialogs;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import app.api.UserRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ForgetPswdActivity extends BaseAndroidActivity {
    /**
     * Launches for a result so the caller can see RESULT_FIRST_USER after a successful reset; the
     * number travels under the "phonenum" extra that configViews reads back.
     */
    public static void start(Activity activity, String phoneNumber, int requestCode) {
        Intent intent = new Intent(activity, ForgetPswdActivity.class);
        intent.putExtra("phonenum", phoneNumber);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * The image resource switches between two drawables depending on whether the password field is
     * empty (see PhonePasswordWatcher).
     */
    @BindView(R.id.acq)
    ImageView login_iv_ink;
    /**
     * Despite its name this field holds the new password: configViews gives it a password input
     * type, and its trimmed text is submitted as the password.
     */
    @BindView(R.id.aco)
    ClearEditText login_cet_phone_password;
    /**
     * SMS code input; the OK button needs exactly 6 trimmed characters here.
     */
    @BindView(R.id.acp)
    ClearEditText login_cet_sms_num;
    /**
     * Tapping this view requests a code; the same view is handed to the countdown timer.
     */
    @BindView(R.id.acz)
    TextView login_tv_send_sms;
    /**
     * Starts disabled and is switched only by updateSubmitButton.
     */
    @BindView(R.id.acl)
    Button login_btn_ok;

    /**
     * Created on first use by either click branch and reused afterwards, so each later show()
     * reopens the same dialog.
     */
    private Dialog loadingDialog = null;
    /**
     * Started after a successful send and also after a server error with code 3; cancelled in
     * onDestroy.
     */
    private CustomerCountDownTimer countDownTimer;
    private UserRequest apiRequest = new UserRequest(this);

    private PhonePasswordWatcher phonePasswordWatcher;
    private SmsCodeWatcher smsCodeWatcher;
    /**
     * Overwritten in configViews by the intent extra, which is null if the caller put none.
     */
    private String phoneNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.al;
    }

    @Override
    protected void configViews() {
        phoneNumber = getIntent().getStringExtra("phonenum");

        setBaseToolBar("找回密码");
        mToolbar.setBackgroundColor(getResources().getColor(R.color.gw));
        mToolbar.setShadow(false);
        // Built once so the send callbacks and onDestroy all act on the same timer instance.
        countDownTimer = new CustomerCountDownTimer(login_tv_send_sms, 0, 60 * 1000, 1000);

        phonePasswordWatcher = new PhonePasswordWatcher();
        login_cet_phone_password.addTextChangedListener(phonePasswordWatcher);
        smsCodeWatcher = new SmsCodeWatcher();
        login_cet_sms_num.addTextChangedListener(smsCodeWatcher);

        login_cet_phone_password.requestFocus();
        // Both inputs start empty, so the button stays off until the watchers see a long enough
        // password and a 6-character code.
        login_btn_ok.setEnabled(false);
        login_cet_phone_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The keyboard request waits 450 ms when the stored "isnight" flag is true and 100 ms
        // otherwise; posting it on the field runs it on the UI thread after that delay.
        long delayTime = SpUtils.getInstance().getBoolean("isnight") ? 450 : 100;
        login_cet_phone_password.postDelayed(() -> KeyboardUtils.showSoftInput(login_cet_phone_password), delayTime);
    }

    @OnClick({R.id.acl, R.id.acz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acl:
                // Submission goes ahead only when the helper accepts the number, password and
                // code; otherwise no dialog is shown and nothing is sent from here.
                if (LoginRequestHelper.checkPhoneAndPswdAndSmsCode(phoneNumber, login_cet_phone_password.getText().toString().trim(), login_cet_sms_num.getText().toString().trim())) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialogs.createLoadingDialog(this);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    loadingDialog.show();
                    submitNewPassword();
                }
                break;
            case R.id.acz:
                // A number that fails the phone check gets a toast and returns early, so no dialog
                // or request is started for it.
                if (!StringUtils.isPhoneNum(phoneNumber)) {
                    ToastUtils.show(R.string.a13);
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
                sendSmsCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // The request is tagged as a find-password send; both the success and error paths close
        // the dialog and show a toast.
        LoginRequestHelper.requestSendSmsCode(this, apiRequest, phoneNumber, LoginRequestHelper.SEND_CODE_FIND_PASSWORD, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleSendSuccess((ObjectBean) parser, codeMsgBean);
            }

            protected void handleSendSuccess(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                dismissLoadingDialog();
                ToastUtils.show(R.string.v7);
                countDownTimer.start();
            }

            @Override
            protected void onError(ApiException e) {
                // A server error with code 3 still starts the countdown, before the dialog closes
                // and the error message is shown.
                if (e.type == ApiException.TYPE_SERVER_ERROR && e.code == 3) {
                    countDownTimer.start();
                }
                dismissLoadingDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // The code is passed before the password; both are trimmed, matching what
        // updateSubmitButton measured.
        LoginRequestHelper.requestFindPassword(this, apiRequest, phoneNumber, login_cet_sms_num.getText().toString().trim(), login_cet_phone_password.getText().toString().trim(), new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean userBean, String companyType, String params, CodeMsgBean codeMsgBean) {
                dismissLoadingDialog();
                // A null user skips the local update but still finishes with RESULT_FIRST_USER.
                if (userBean != null) {
                    // Old user data is cleared before the returned user is saved.
                    LoginHelper.delUserData();
                    userBean.save();

                    // Passes the user id, the type "mobile", nickname, avatar and the phone number
                    // from the intent.
                    OneKeyLoginHelper.write(userBean.userId, "mobile", userBean.userNickname, userBean.userAvatar, phoneNumber);
                }
                setResult(RESULT_FIRST_USER);
                finish();
            }

            @Override
            public void onLoginError(ApiException e) {
                dismissLoadingDialog();
                ToastUtils.show(e.getMessage(true));
            }
        });
    }


    /**
     * Enables OK only when the trimmed password has at least 8 characters and the trimmed code
     * exactly 6. For example, "abc12345" with "123456" enables it, while the same password with
     * "12345" or "1234567" disables it. Both watchers call this after every edit.
     */
    private void updateSubmitButton() {
        int pswdLength = login_cet_phone_password.getText().toString().trim().length();
        int smsCodeLength = login_cet_sms_num.getText().toString().trim().length();
        if (pswdLength >= 8 && smsCodeLength == 6) {
            login_btn_ok.setEnabled(true);
        } else {
            login_btn_ok.setEnabled(false);
        }
    }

    /**
     * Uses 12 dip while the trimmed text is empty and 16 dip otherwise, so a field holding only
     * spaces stays at 12. A null field is ignored.
     */
    private void updateHintTextSize(ClearEditText clearEditText) {
        if (clearEditText != null) {
            String text = clearEditText.getText().toString().trim();
            if (text.isEmpty()) {
                clearEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                clearEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Detaches the password watcher and drops the field reference, then cancels the countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (login_cet_phone_password != null) {
            if (phonePasswordWatcher != null) {
                login_cet_phone_password.removeTextChangedListener(phonePasswordWatcher);
            }
            login_cet_phone_password = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }


    /**
     * Acts only after each change: it swaps the ink image between its empty and non-empty
     * drawables, resizes the text and re-checks the OK button. It reads the field itself rather
     * than the Editable passed in.
     */
    private class PhonePasswordWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (login_cet_phone_password.getText().toString().trim().isEmpty()) {
                login_iv_ink.setImageResource(R.mipmap.mx);
            } else {
                login_iv_ink.setImageResource(R.mipmap.my);
            }
            updateHintTextSize(login_cet_phone_password);
            updateSubmitButton();
        }
    }


    /**
     * After each change, only resizes the code field's text and re-checks the OK button.
     */
    private class SmsCodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateHintTextSize(login_cet_sms_num);
            updateSubmitButton();
        }
    }
}

/*
 * Confirms the user's current phone number by SMS code, then opens PatchPhoneActivity for the next
 * step. Typing in the phone field shows or hides the clear icon and enables the send button, but
 * only while the countdown is idle. The send button checks the number and asks LoginRequestHelper
 * for a code; success starts the shared countdown timer. Six or more code characters enable the
 * confirm button. Confirm calls verifyOldCode, and a non-empty sign opens PatchPhoneActivity for a
 * result. A matching OK result closes this screen, and onDestroy cancels the timer.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.VerifyCodeBean;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 验证原有的手机号
 */

public class VerifyOldPhoneActivity extends BaseAndroidActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.et_code)
    EditText mEtCode;

    @BindView(R.id.send_code)
    TextView mSendCode;

    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;

    @BindView(R.id.del_phone)
    ImageView mDelPhoneEt;

    /**
     * Bound to this activity and shared by the send-code and verify requests.
     */
    private UserRequest userService = new UserRequest(this);

    private CustomerCountDownTimer mCustomerCountDownTimer;

    /**
     * Request key for PatchPhoneActivity; onActivityResult compares against this field, because
     * its parameter has the same name and shadows it.
     */
    private int requestCode = 56;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, VerifyOldPhoneActivity.class));
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.verify_old_phone_activity_title);
    }

    /**
     * Handles all three bound clickable views; clearing the phone also hides the clear icon at
     * once, before the watcher runs.
     */
    @OnClick({R.id.send_code, R.id.confirm_btn, R.id.del_phone})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                sendCode();
                break;
            case R.id.confirm_btn:
                verifyCode();
                break;
            case R.id.del_phone:
                mEtPhone.setText("");
                mDelPhoneEt.setVisibility(View.GONE);
                break;
        }
    }

    private void sendCode() {
        if (!StringUtils.isPhoneNum(mEtPhone.getText().toString())) {
            ToastUtils.showShortRes(R.string.verity_phone_num);
            return;
        }

        // Phone validation runs first, so an invalid number still shows a toast during a
        // countdown; a valid number is ignored while the timer runs, so a second code is not sent.
        if (mCustomerCountDownTimer != null && mCustomerCountDownTimer.isRunning) {
            return;
        }

        showLoading();
        LoginRequestHelper.requestSendSmsCode(this, userService, mEtPhone.getText().toString(), LoginRequestHelper.SEND_CODE_BIND_TAL, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
                dismissLoading();
                ToastUtils.showShort(exception.getMessage(true));
                // A server error whose code is 3 starts the countdown just as success does, after
                // its message has been shown.
                if (exception.type == ApiException.TYPE_SERVER_ERROR && exception.code == 3) {
                    mCustomerCountDownTimer.start();
                }
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsgBean) {
                dismissLoading();
                ToastUtils.showShortRes(R.string.send_code_push_ok);
                mCustomerCountDownTimer.start();
            }
        });
    }

    private void verifyCode() {
        if (!StringUtils.isPhoneNum(mEtPhone.getText().toString())) {
            ToastUtils.showLongRes(R.string.verity_phone_num);
            return;
        }

        // Same six-character threshold the code watcher uses to enable the confirm button; for
        // example "12345" is rejected here with a toast.
        if (mEtCode.getText().toString().length() < 6) {
            ToastUtils.showLong("请输入验证码");
            return;
        }

        showLoading();
        // The subscription is registered through addDisposable, so the base activity holds it.
        addDisposable(userService.verifyOldCode(mEtPhone.getText().toString(), mEtCode.getText().toString(), new ParserSubscriber<VerifyCodeBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
                dismissLoading();
                if (exception.getMessage() != null) {
                    ToastUtils.showLong(exception.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull VerifyCodeBean data, CodeMsgBean codeMsgBean) {
                dismissLoading();
                // Only a non-empty sign moves on; an empty one just dismisses loading and leaves
                // the user on this screen with no message.
                if (!TextUtils.isEmpty(data.sign)) {
                    PatchPhoneActivity.launch(VerifyOldPhoneActivity.this, data.sign, requestCode);
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getResources().getString(R.string.verify_old_phone_activity_title));

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s; a length of 6 or more enables
                // confirm, and 5 disables it again.
                mConfirmBtn.setEnabled(mEtCode.getText().toString().length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the countdown runs, the watcher leaves the clear icon and the send button
                // untouched.
                if (!mCustomerCountDownTimer.isRunning) {
                    if (mEtPhone.getText().toString().isEmpty()) {
                        mDelPhoneEt.setVisibility(View.GONE);
                        mSendCode.setEnabled(false);
                    } else {
                        mDelPhoneEt.setVisibility(View.VISIBLE);
                        mSendCode.setEnabled(true);
                    }
                }
            }
        });

        // The timer is created after both watchers are attached, but before any typing, so the
        // phone watcher can read isRunning; it is handed the send button view.
        mCustomerCountDownTimer = new CustomerCountDownTimer(mSendCode, 0, 60 * 1000L, 1000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for this screen's own request key with RESULT_OK closes it; a cancel from
        // PatchPhoneActivity leaves the user here to retry.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed; the null check covers destruction
        // before configViews has run.
        if (mCustomerCountDownTimer != null) {
            mCustomerCountDownTimer.cancel();
        }
    }
}

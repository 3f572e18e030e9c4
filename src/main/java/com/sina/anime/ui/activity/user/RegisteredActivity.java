/*
 * Drives a phone form that either logs in with phone, password and SMS code (launch type 1, the
 * default) or registers an account (type 2), choosing toolbar text, hints, button label and the
 * agreement row from that type. Text and checkbox listeners enable the get-code and submit buttons
 * only when the inputs allow it. A click then validates the fields, shows one shared loading
 * dialog and sends the request through the UserRequest presenter. A login whose user is flagged
 * isRegister opens a nickname dialog before closing, and other successes set result 1 and finish.
 * onDestroy releases listeners and dialogs and, after a login, may show a credit dialog.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseAndroidActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.app.AppActivityStack;
import com.tortetor.common.db.UserBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.tortetor.common.app.LoadingDialogs;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.listener.OnEditNickNameSuccessListener;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import app.api.UserRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * des:手机注册界面
 */
public class RegisteredActivity extends BaseAndroidActivity {

    // 注册界面,判断是否为用户通过登录页到达注册页
    private static boolean fromLogin = false;

    @BindView(R.id.hg)
    ClearEditText mEditPhone;               //手机号

    @BindView(R.id.hf)
    ClearEditText mEditPassWord;                //密码

    @BindView(R.id.hi)
    ClearEditText mEditSmsNum;                  //短信验证码

    @BindView(R.id.a3d)
    TextView mTextGetVerityNum;             //获取验证码

    @BindView(R.id.de)
    TextView mBtnReg;                     //注册按钮

    @BindView(R.id.xc)
    RelativeLayout mRelPact;             //用户协议

    @BindView(R.id.et)
    AppCompatCheckBox mCheckBoxLogin;           //注册CheckBox；

    @BindView(R.id.a_q)
    TextView mUserPact;     //用户协议

    @BindView(R.id.r6)
    LinearLayout llSmsNum;

    /**
     * Tied to the get-code view. updateVerifyButton reads its isRunning flag, and it is started
     * after a code is sent and on one server error.
     */
    private CustomerCountDownTimer verifyTimer;
    /**
     * Shared by the code, login, register and nickname requests.
     */
    private UserRequest presenter = new UserRequest(this);
    /**
     * Created on the first submit or get-code click and reused afterwards.
     */
    private Dialog loadingDialog = null;

    //启动1为手机登录，2为手机注册
    private int launchType;
    /**
     * Built on the first showNicknameDialog call; later calls reshow it instead of rebuilding it.
     */
    private Dialog bindDialog;

    //侦听
    private PhoneTextWatcher phoneWatcher;
    private FormTextWatcher formWatcher;

    /**
     * Records in the static fromLogin whether the caller is the login screen. Being static, the
     * flag keeps whatever the latest launch call set. Success paths report result code 1 to the
     * caller.
     */
    public static void launch(Activity activity, int launchType, int requestCode) {
        Intent intent = new Intent(activity, RegisteredActivity.class);
        fromLogin = activity instanceof LoginActivity;
        intent.putExtra("LAUNCH_TYPE", launchType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void configViews() {
        // setupToolbar must run first because it creates verifyTimer, which the watchers added in
        // setupListeners read through updateVerifyButton.
        setupToolbar();
        setupListeners();
    }

    private void setupToolbar() {
        // A missing extra falls back to 1, the login form.
        launchType = getIntent().getIntExtra("LAUNCH_TYPE", 1);

        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setShadow(false);

        if (launchType == 1) {
            setBaseToolBar(getString(R.string.ke), "我要登录");
            // finish is enough when the login screen started this page, since it lies underneath;
            // otherwise a login screen is opened.
            mToolbarMenuTxt.setOnClickListener(v -> {
                //若从登录页到达该页面，结束当前页面即可回到登录页；否则打开登录页
                if (fromLogin) {
                    finish();
                } else {
                    LoginHelper.launch(this);
                }
            });
            mEditPassWord.setHint(getString(R.string.dj));
            mBtnReg.setText(R.string.iu);
            gone(new View[]{mRelPact});
        } else if (launchType == 2) {
            setBaseToolBar(getString(R.string.f7));
            mEditPassWord.setHint(getString(R.string.di));
            mBtnReg.setText(R.string.m6);
            visible(new View[]{mRelPact});
        }

        verifyTimer = new CustomerCountDownTimer(mTextGetVerityNum, 0, 60000, 1000);
        // Starts disabled with the inactive background; only updateRegisterButton enables it.
        mBtnReg.setClickable(false);
        mBtnReg.setBackgroundResource(R.drawable.as);
    }

    private void setupListeners() {
        mTextGetVerityNum.setClickable(false);
        mTextGetVerityNum.setTextColor(getResources().getColor(R.color.fa));

        phoneWatcher = new PhoneTextWatcher();
        formWatcher = new FormTextWatcher();
        // The phone field has its own watcher, while password and code share formWatcher. Both
        // recompute the two buttons after each edit.
        mEditPhone.addTextChangedListener(phoneWatcher);
        mEditPhone.setOnFocusChangeListener((view, hasFocus) -> {
            updatePhoneFocus(hasFocus);
        });
        mEditPassWord.addTextChangedListener(formWatcher);
        mEditPassWord.setOnFocusChangeListener((view, hasFocus) -> {
            updatePasswordFocus(hasFocus);
        });
        mEditSmsNum.addTextChangedListener(formWatcher);
        mEditSmsNum.setOnFocusChangeListener((view, hasFocus) -> {
            // For the code field the surrounding layout is restyled rather than the field itself.
            updateSmsFocus(hasFocus);
        });
        mCheckBoxLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateRegisterButton();
        });
    }

    private void updateSmsFocus(boolean hasFocus) {
        llSmsNum.setBackgroundResource(hasFocus ? R.drawable.bx : R.drawable.c9);
    }

    private void updatePasswordFocus(boolean hasFocus) {
        mEditPassWord.setBackgroundResource(hasFocus ? R.drawable.bx : R.drawable.c9);
    }

    private void updatePhoneFocus(boolean hasFocus) {
        mEditPhone.setBackgroundResource(hasFocus ? R.drawable.bx : R.drawable.c9);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ba;
    }


    @OnClick({R.id.de, R.id.a3d, R.id.a_q, R.id.a46})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in order phone, password, SMS code. The first failure toasts and returns
            // before any dialog or request.
            case R.id.de://注册
                //检测手机号码
                if (!StringUtils.isValidPhone(mEditPhone.getText().toString())) {
                    ToastUtils.show(R.string.op);
                    return;
                }

                //检测注册密码
                if (!StringUtils.isValidPassword(mEditPassWord.getText().toString())) {
                    ToastUtils.show(R.string.oo);
                    return;
                }

                //检测短信验证码
                if (TextUtils.isEmpty(mEditSmsNum.getText().toString()) || mEditSmsNum.getText().toString().trim().length() != 6) {
                    ToastUtils.show(R.string.oq);
                    return;
                }

                // Touches outside cannot cancel it, so it stays until a request callback dismisses
                // it.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();

                if (launchType == 1) {
                    loginWithSms();
                } else if (launchType == 2) {
                    registerWithSms();
                }
                break;
            case R.id.a3d://短信验证码
                // Only the phone is checked before asking for a code.
                if (!StringUtils.isValidPhone(mEditPhone.getText().toString())) {
                    ToastUtils.show(R.string.op);
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
                requestVerifyCode();

                break;
            case R.id.a_q://用户协议
                WebViewActivity.launch(this, 1, "http://comic.example/space/user/user_agreement?header=hidden", "示例应用服务使用协议");
                break;

            case R.id.a46://隐私政策
                WebViewActivity.launch(this, 1, "http://comic.example/help/home/privacy_policy", "示例应用隐私政策");
                break;
        }
    }

    /**
     * Null-checked because the loading dialog is only created on first use.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void requestVerifyCode() {
        // The purpose sent with the phone depends on the launch type and stays empty for any other
        // type.
        String purpose = "";
        if (launchType == 1) {
            purpose = LoginRequestHelper.SEND_CODE_REGISTER;
        } else if (launchType == 2) {
            purpose = LoginRequestHelper.SEND_CODE_BIND_TAL;
        }

        presenter.requestVerifyCode(new ParserSubscriber(this) {
            // This is a helper, not an override. onSuccess passes the parsed send result here.
            protected void onCodeSent(ObjectBean result, CodeMsgBean codeMsgBean) {
                dismissLoading();
                ToastUtils.show(R.string.ku);
                verifyTimer.start();
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The parsed result is cast to ObjectBean before being handed to onCodeSent.
                onCodeSent((ObjectBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                dismissLoading();
                ToastUtils.show(e.getMessage(true));
                // Besides the toast, a server-type error with code 3 also starts the countdown,
                // just as a successful send does.
                if (e.type == ApiException.TYPE_SERVER_ERROR && e.code == 3) {
                    verifyTimer.start();
                }
            }
        }, mEditPhone.getText().toString().trim(), purpose);
    }

    private void loginWithSms() {
        LoginRequestHelper.requestPhoneLogin(this, presenter, mEditPhone.getText().toString().trim(), mEditPassWord.getText().toString().trim(), mEditSmsNum.getText().toString().trim(), null, new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean newUser, String token, String refreshToken, CodeMsgBean codeMsgBean) {
                // Kept for onDestroy, which passes its welfare credit data to the credit dialog.
                user = newUser;
                dismissLoading();
                ToastUtils.show(R.string.kf);
                // A null user still counts as a login: the result, flag and log below run either
                // way, and the page then finishes.
                if (newUser != null) {
                    LoginHelper.loginSuccess(RegisteredActivity.this, newUser, "mobile");
                    newUser.save();
                    OneKeyLoginHelper.write(newUser.userId, "mobile", newUser.userNickname, newUser.userAvatar, mEditPhone.getText().toString().trim());
                }
                // Only this login path sets the flag, so registerWithSms never leads to the credit
                // dialog in onDestroy.
                registered = true;
                setResult(1);

                //埋点
                PointLog.upload(new String[]{"phone", "user_id"}, new Object[]{mEditPhone.getText().toString().trim(), LoginHelper.getUserId()}, "99", "032", "001");

                // A user flagged isRegister gets the nickname dialog and the page stays open; any
                // other user leaves at once.
                if (newUser != null && newUser.isRegister) {
                    showNicknameDialog(newUser.userNickname);
                } else {
                    finish();
                }
            }

            @Override
            public void onLoginError(ApiException e) {
                dismissLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void showNicknameDialog(String nickname) {
        if (bindDialog == null) {
            bindDialog = DiaLogHelper.showEditNickNameDialog(this, nickname, new OnEditNickNameSuccessListener() {
                @Override
                public void onEditNickNameCancel() {
                    finish();
                }

                @Override
                public void onEditNickNameSuccess(boolean isLeft, String result) {
                    // isLeft closes and leaves without editing; the other button validates the
                    // nickname first.
                    if (isLeft) {
                        bindDialog.dismiss();
                        finish();
                    } else {
                        //检测昵称
                        if (!StringUtils.isValidNickname(result)) {
                            ToastUtils.show(R.string.gh);
                            // An invalid nickname only toasts, which leaves the dialog open for
                            // another try.
                            return;
                        }

                        bindPhoneAccount(result);
                    }
                }
            });
        } else {
            bindDialog.show();
        }
    }

    private void bindPhoneAccount(String nickname) {
        LoginRequestHelper.requestEditNickname(this, presenter, nickname, new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean user, String token, String refreshToken, CodeMsgBean codeMsgBean) {
                // Updates the stored login, the local record and the one-key cache's nickname
                // before closing.
                LoginHelper.loginSuccess(RegisteredActivity.this, user, "mobile");
                user.save();
                OneKeyLoginHelper.updateUserNickName(user.userNickname);
                if (bindDialog != null) {
                    bindDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onLoginError(ApiException e) {
                // On failure only a toast shows, and the dialog and page stay open.
                ToastUtils.show(e.getMessage(true));
            }
        });
    }

    private UserBean user;
    private boolean registered;

    /**
     * On success it always sets result 1 and finishes, even when the returned user is null.
     */
    private void registerWithSms() {
        LoginRequestHelper.requestRegister(this, presenter, mEditPhone.getText().toString().trim(), mEditPassWord.getText().toString().trim(), mEditSmsNum.getText().toString().trim(), new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean newUser, String token, String refreshToken, CodeMsgBean codeMsgBean) {
                dismissLoading();
                if (newUser != null) {
                    LoginHelper.loginSuccess(RegisteredActivity.this, newUser, "mobile");
                    newUser.save();
                    OneKeyLoginHelper.write(newUser.userId, "mobile", newUser.userNickname, newUser.userAvatar, mEditPhone.getText().toString().trim());
                }
                setResult(1);
                finish();
            }

            @Override
            public void onLoginError(ApiException e) {
                dismissLoading();
                ToastUtils.show(e.getMessage(true));
            }
        });
    }


    /**
     * A field holding only spaces counts as empty. With phone, password and code filled but the
     * box unchecked, the button stays disabled.
     */
    private void updateRegisterButton() {
        if (!TextUtils.isEmpty(mEditPhone.getText().toString().trim())
                && !TextUtils.isEmpty(mEditPassWord.getText().toString().trim())
                && !TextUtils.isEmpty(mEditSmsNum.getText().toString().trim())
                && mCheckBoxLogin.isChecked()) {
            mBtnReg.setClickable(true);
            mBtnReg.setBackgroundResource(R.drawable.f9);
        } else {
            mBtnReg.setClickable(false);
            mBtnReg.setBackgroundResource(R.drawable.as);
        }
    }

    /**
     * Any one condition disables get-code: a phone rejected by StringUtils.isPhoneUsed, a trimmed
     * length other than 11, or a running countdown. A 10-digit entry, for example, stays grey.
     */
    private void updateVerifyButton() {
        if (StringUtils.isPhoneUsed(mEditPhone.getText().toString().trim())
                || mEditPhone.getText().toString().trim().length() != 11
                || verifyTimer.isRunning) {
            mTextGetVerityNum.setClickable(false);
            mTextGetVerityNum.setTextColor(getResources().getColor(R.color.fa));
        } else {
            mTextGetVerityNum.setClickable(true);
            mTextGetVerityNum.setTextColor(ContextCompat.getColor(this, R.color.f4));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        //移除输入监听
        if (mEditPhone != null) {
            // Watchers are removed before the fields are nulled, so no later edit reaches the
            // update methods.
            if (phoneWatcher != null) {
                mEditPhone.removeTextChangedListener(phoneWatcher);
            }
            mEditPhone = null;
        }
        if (mEditPassWord != null) {
            if (formWatcher != null) {
                mEditPassWord.removeTextChangedListener(formWatcher);
            }
            mEditPassWord = null;
        }
        if (mEditSmsNum != null) {
            if (formWatcher != null) {
                mEditSmsNum.removeTextChangedListener(formWatcher);
            }
            mEditSmsNum = null;
        }
        if (loadingDialog != null) {
            dismissLoading();
            loadingDialog = null;
        }
        if (bindDialog != null) {
            bindDialog.dismiss();
            bindDialog = null;
        }
        if (registered) {
            Activity activity = AppActivityStack.getInstance().getCurrentActivity();
            // The credit dialog needs a stored user and a current activity on the app stack that
            // is not finishing.
            if (user != null && activity != null && !activity.isFinishing()) {
                WelfareCreditDialogShowHelper.showCreditDialog(user.welfareCreditBean, 0, "");
            }
        }
    }

    @Override
    public String getPageName() {
        return "注册页面";
    }

    private class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both buttons depend on more than one field, so any edit recomputes both.
            updateVerifyButton();
            updateRegisterButton();
        }
    }

    /**
     * Attached only to the phone field; its body matches FormTextWatcher.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateVerifyButton();
            updateRegisterButton();
        }
    }
}

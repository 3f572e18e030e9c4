/*
 * Phone-number entry page of the login flow. It enables the login button only for an 11-digit
 * number. On tap, it checks the privacy box and the number format before asking the login manager
 * to send a verification code. The callback given to requestSendCode opens the code page with the
 * same number, and the other button switches to the password page. The fragment is its own
 * TextWatcher, attached in configViews and removed in onDestroyView.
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
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogLoginUtils;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * fragment登录 -> 手机登录首页
 */
public class LoginTelFragment extends BaseLoginFragment implements TextWatcher {

    @BindView(R.id.edit_phone_num)
    ClearEditText mEditPhoneNum;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    public static LoginTelFragment newInstance() {
        Bundle args = new Bundle();
        LoginTelFragment fragment = new LoginTelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_tel;
    }

    @Override
    protected boolean fullHeight() {
        return true;
    }

    @Override
    protected void configViews() {
        super.configViews();
        mActivity.setToolbar(true, null, null);
        // Stays disabled until afterTextChanged sees 11 digits.
        mBtnLogin.setEnabled(false);

        mEditPhoneNum.setPhoneNumberFormat();
        mEditPhoneNum.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView() so text callbacks stop touching mBtnLogin once the
        // view is torn down.
        mEditPhoneNum.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_login, R.id.btn_other})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.btn_login:{
                // The privacy check runs before logging and validation, so an unchecked box stops
                // the tap with nothing logged.
                if (!checkPrivacyCheckBox()) {
                    return;
                }

                PointLogLoginUtils.click_login_type("tel", 0);
                // Read through getPhoneNum, the same value whose length afterTextChanged checks.
                String phoneNum = mEditPhoneNum.getPhoneNum();
                // Length 11 alone enables the button, so the format is checked again here; a bad
                // number only shows a toast.
                if (!StringUtils.isPhoneNum(phoneNum)) {
                    ToastUtils.showShortRes(R.string.login_error_phone);
                    return;
                }

                // The code page opens only from this callback, after the send request.
                mActivity.mLoginManager.requestSendCode(phoneNum, "verify_tel", () -> goToCodeLogin(phoneNum));
                break;
            }

            case R.id.btn_other:{
                mActivity.startToFragment(LoginPassWordFragment.newInstance(), true);
                break;
            }
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Raises the keyboard for the phone field each time page logging starts.
        showSoftInput(mEditPhoneNum);
    }

    /**
     * 切换到验证码登录页面
     */
    private void goToCodeLogin(String phoneNum) {
        mActivity.startToFragment(LoginCodeFragment.newInstance(phoneNum));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit; ten digits keep the button disabled and the eleventh enables it.
        mBtnLogin.setEnabled(mEditPhoneNum.getPhoneNum().length() == 11);
    }
}

/*
 * Phone-and-password login screen. Both fields report to afterTextChanged, which enables login for
 * an 11-character phone number and a trimmed password of at least 8 characters. The "忘记密码" toolbar
 * action opens LoginFindPasswordTelFragment, and btn_other goes to LoginTelFragment. Login first
 * requires checkPrivacyCheckBox and then LoginRequestHelper.checkPhoneAndPswd to pass, and only
 * then calls exePhoneLogin.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.utils.ClickUtils;

public class LoginPassWordFragment extends BaseLoginFragment implements TextWatcher {

    @BindView(R.id.edit_phone_num)
    ClearEditText mEditPhoneNum;
    @BindView(R.id.edit_password)
    ClearEditText mEditPassword;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.checkBox)
    ImageView checkBox;

    /**
     * Set as the toolbar action in configViews; it opens the first step of the password reset.
     */
    private void onCheckBoxClicked(View view) {
        mActivity.startToFragment(LoginFindPasswordTelFragment.newInstance());
    }

    public static LoginPassWordFragment newInstance() {
        Bundle args = new Bundle();
        LoginPassWordFragment fragment = new LoginPassWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = mEditPhoneNum.getPhoneNum();
        String password = mEditPassword.getText().toString().trim();

        // Example: 11 characters of phone number and an 8-character password enable the button. A
        // 7-character password, or one that is 8 long only because of padding spaces, disables it.
        mBtnLogin.setEnabled(phoneNum.length() == 11 && password.length() >= 8);
    }

    @Override
    protected void configViews() {
        super.configViews();
        // The cast tells the compiler which interface the lambda implements.
        mActivity.setToolbar(true, "忘记密码", (View.OnClickListener) v -> onCheckBoxClicked(v));

        mEditPhoneNum.setPhoneNumberFormat();

        mEditPhoneNum.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        showSoftInput(mEditPhoneNum);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the two addTextChangedListener calls in configViews.
        mEditPhoneNum.removeTextChangedListener(this);
        mEditPassword.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_pass_word;
    }

    @Override
    protected boolean fullHeight() {
        return true;
    }

    @OnClick({R.id.btn_login, R.id.btn_other})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_login:
                // The privacy check comes before reading the fields, so nothing is validated or
                // sent until it passes.
                if (!checkPrivacyCheckBox()) {
                    return;
                }

                String phoneNum = mEditPhoneNum.getPhoneNum();
                String password = mEditPassword.getText().toString().trim();

                if (LoginRequestHelper.checkPhoneAndPswd(phoneNum, password)) {
                    // Passes null for the two trailing values, and no result callback is given
                    // here.
                    mActivity.mLoginManager.exePhoneLogin(phoneNum, password, null, null);
                }

                break;
            case R.id.btn_other:
                // Opens LoginTelFragment with true as the second argument to startToFragment.
                mActivity.startToFragment(LoginTelFragment.newInstance(), true);
                break;
        }
    }
}

/*
 * First step of a password reset: the user types a phone number, and a "change_password" code is
 * requested for it. Once that request's callback runs, the screen moves on to
 * LoginFindPasswordFragment with the same number. afterTextChanged keeps the button enabled only
 * when getPhoneNum returns 11 characters.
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
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.utils.ClickUtils;

public class LoginFindPasswordTelFragment extends BaseLoginFragment implements TextWatcher {

    @BindView(R.id.edit_phone_num)
    ClearEditText mEditPhoneNum;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    private void openFindPassword(String tel) {
        // Pushes the next step with the number that the code was requested for.
        mActivity.startToFragment(LoginFindPasswordFragment.newInstance(tel));
    }

    public static LoginFindPasswordTelFragment newInstance() {
        Bundle args = new Bundle();
        LoginFindPasswordTelFragment fragment = new LoginFindPasswordTelFragment();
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

        // Example: 11 characters from getPhoneNum enables the button; 10 or 12 disables it.
        mBtnLogin.setEnabled(phoneNum.length() == 11);
    }

    @Override
    protected void configViews() {
        super.configViews();

        mActivity.setToolbar(true, null, null);
        // The phone format is set before the watcher is added, so afterTextChanged reads the
        // number from a field that is already formatted.
        mEditPhoneNum.setPhoneNumberFormat();
        mEditPhoneNum.addTextChangedListener(this);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        showSoftInput(mEditPhoneNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_find_pass_word_tel;
    }


    @OnClick(R.id.btn_login)
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_login:

                String tel = mEditPhoneNum.getPhoneNum();

                // Nothing is requested unless checkPhone accepts the number.
                if (LoginRequestHelper.checkPhone(tel)) {

                    // The next screen is opened from the callback given to requestSendCode, not
                    // directly, so it appears only if that callback is invoked. The lambda
                    // captures tel, so the next screen gets the number that was checked.
                    mActivity.mLoginManager.requestSendCode(tel, "change_password", () -> openFindPassword(tel));
                }

                break;
        }
    }
}

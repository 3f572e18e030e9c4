/*
 * Lets the user change their nickname: the current name arrives as an Intent extra and fills the
 * edit field, and the toolbar text button acts as submit. A TextWatcher enables that button only
 * while the text is non-empty and differs from the starting name. A click validates the trimmed
 * text before calling UserRequest.editNickname. The response either puts a suggested name into the
 * field, or broadcasts a user-info update, stores the new name for one-key login and closes the
 * screen; error code 2 logs the user out and opens login.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class EditUserNicknameActivity extends BaseAndroidActivity {

    @BindView(R.id.editPhoneNum)
    ClearEditText editPhoneNum;

    /**
     * The starting nickname; the watcher compares the edited text against it to decide whether
     * there is a change to submit.
     */
    private String nickName = "";

    /**
     * Pass the current nickname, which configViews reads back under the same "nickname" key.
     */
    public static void start(Activity context, String nickname) {
        Intent intent = new Intent(context, EditUserNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }


    @Override
    protected void configViews() {
        nickName = getIntent().getStringExtra("nickname");
        setBaseToolBar(getString(R.string.user_nickname), getString(R.string.success));
        // Submit starts disabled and grey because the field starts out equal to the original name.
        mToolbarMenuTxt.setClickable(false);
        mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        editPhoneNum.setText(nickName);
        // The extra may be null or empty, so the cursor is moved to the end only when there is
        // text.
        if (!TextUtils.isEmpty(nickName)) {
            editPhoneNum.setSelection(nickName.length());
        }
        // Added after setText, so the initial fill does not run the watcher.
        editPhoneNum.addTextChangedListener(new InputPhoneWatch());
    }

    @OnClick(R.id.toolbarMenuTxt)
    public void onViewClicked(View view) {
        // Validation and the request both use trimmed text, so " tom " is checked and sent as
        // "tom".
        if (!StringUtils.isUserNickName(editPhoneNum.getText().toString().trim())) {
            ToastUtils.showShortRes(R.string.input_nickname_error);
            return;
        }
        new UserRequest(this).editNickname(editPhoneNum.getText().toString().trim(), new ParserSubscriber<EditUserBean>(this) {
            @Override
            protected void onError(ApiException e) {
                // Code 2 is handled as an expired login: the user is logged out and sent to login,
                // which also finishes this screen.
                if (e.code == 2) {
                    ToastUtils.showShort(getString(R.string.login_cookie_expire));
                    LoginHelper.logOut(true);
                    startLoginActivity();
                }else {
                    ToastUtils.showShort(e.getMessage(true));
                }
            }

            @Override
            protected void onSuccess(EditUserBean bean, CodeMsgBean codeMsg) {
                if (null != bean) {
                    // Code 0 keeps the screen open and puts bean.recommendNickName into the field;
                    // any other code is handled as applied. A null bean does nothing.
                    if (codeMsg.code == 0) {
                        ToastUtils.showShort(codeMsg.message);
                        editPhoneNum.setText(bean.recommendNickName);
                    } else {
                        ToastUtils.showShort(codeMsg.message);
                        RxBus.post(new EventUpdateUserInfo().UpdateUserInfo(true));
                        OneKeyLoginHelper.updateUserNickName(bean.userNickname);
                        EditUserNicknameActivity.this.finish();
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_phone;
    }


    @Override
    public String getPageName() {
        return "用户名称修改页";
    }


    private class InputPhoneWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With starting name "tom", typing "tim" enables submit and clears the hint, while
            // "tom" or an empty field disables it again and restores the hint.
            if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(nickName)) {
                mToolbarMenuTxt.setClickable(true);
                mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.normal_font_secondary));
                editPhoneNum.setHint(null);
            }else {
                mToolbarMenuTxt.setClickable(false);
                mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
                editPhoneNum.setHint(R.string.please_input_nickname);
            }
        }
    }

    /**
     * Prefers the activity resolved from this screen, falls back to the app's current activity,
     * and finishes this screen even when no activity was found to launch login from.
     */
    private void startLoginActivity() {
        AppCompatActivity mActivity = AppUtils.getActivity(EditUserNicknameActivity.this);
        if (mActivity == null) {
            mActivity = AppManager.getAppManager().currentActivity();
        }
        if (mActivity != null) {
            LoginHelper.launch(mActivity);
        }
        finish();
    }
}

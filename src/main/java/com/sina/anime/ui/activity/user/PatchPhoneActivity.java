/*
 * Binds a phone number to the current account, or verifies one when a sign is passed in, through a
 * form of phone, SMS code and password. Sending a code first asks the server to check the number.
 * A reply with code 2 stores the id and nickname of an existing user for that number, so the later
 * confirm click asks whether to merge with that user before submitting. The bind request updates
 * the locally saved user's phone and then ends one of three ways: a merge logs out and leads to
 * login, bind-phone mode posts an RxBus event, and otherwise a result and a global callback report
 * success. Editing the phone clears the code and any stored merge user, so state from an earlier
 * number never reaches the submit.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.CheckUserNewPhoneBean;
import com.sina.anime.rxbus.EventRelationBindPhoneSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.UserMergeConfirmDialog;
import com.sina.anime.ui.dialog.update.UserMergeLogoutDialog;
import com.sina.anime.ui.helper.PatchPhoneCallback;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 绑定手机
 */
public class PatchPhoneActivity extends BaseAndroidActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.send_code)
    TextView mSendCode;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.del_phone)
    ImageView mDelPhoneEt;
    @BindView(R.id.del_password)
    ImageView mDelPasswordEt;

    /**
     * Drives the send-code countdown. Its isRunning flag blocks a second send and keeps the phone
     * watcher from touching the send button; it is created at the end of configViews.
     */
    private CustomerCountDownTimer mCustomerCountDownTimer;

    private UserRequest userService = new UserRequest(this);

    /**
     * Id and nickname of an existing user returned by the number check with code 2. A non-empty id
     * makes bindMobile show the merge dialog instead of submitting, and both are cleared whenever
     * the phone text changes.
     */
    private String old_user_id;
    private String old_user_nickname;

    /**
     * Set once the user confirms a merge; it makes a successful bind log out and show the logout
     * dialog instead of finishing normally.
     */
    private boolean isConfirmDialogMerge = false;

    /**
     * Read from the intent. Only launchBindPhone sets it true, and it picks both the title and the
     * RxBus path on success.
     */
    private boolean isBindPhone = false;
    private String bindSuccessMessage = "";
    /**
     * Passed to both server calls, and picks the verify-old-phone title when non-empty.
     * launchBindPhone puts no sign in the intent, so it reads as null, which TextUtils.isEmpty
     * treats as empty.
     */
    String sign;

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        // The merge dialog appears only when all three fields pass the check and sendCode stored
        // an existing user id for this number; a failed check sends nothing, and a passed check
        // without such a user sends the bind request directly.
        if (!LoginRequestHelper.checkPhoneAndPswdAndSmsCode(mEtPhone.getText().toString(),
                mEtPassword.getText().toString(), mEtCode.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(old_user_id)) {
            // 没有待合并的旧用户-->直接绑定新手机号
            requestBindMobile();
        } else {
            // 校验通过且手机号已关联旧用户-->需要确认合并用户信息
            showConfirmDialog();
        }
    }

    @OnClick({R.id.confirm_btn, R.id.send_code, R.id.del_phone, R.id.del_password})
    public void click(View view) {
        // Clearing a field also hides its clear icon. The field's own watcher then re-evaluates
        // the confirm button, and for the phone it also re-evaluates the send button.
        switch (view.getId()) {
            case R.id.confirm_btn:
                bindMobile();
                break;
            case R.id.send_code:
                sendCode();
                break;
            case R.id.del_phone:
                mEtPhone.setText("");
                mDelPhoneEt.setVisibility(View.GONE);
                break;
            case R.id.del_password:
                mEtPassword.setText("");
                mDelPasswordEt.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void configViews() {
        // A non-empty sign wins over isBindPhone. For example, sign "" with isBindPhone true gives
        // the bind-phone title, while sign "x" gives the verify-old-phone title either way;
        // getPageName repeats this choice and must be kept in step.
        sign=getIntent().getStringExtra("sign");
        isBindPhone = getIntent().getBooleanExtra("isBindPhone",false);
        bindSuccessMessage = getIntent().getStringExtra("bindSuccessMessage");
        if(TextUtils.isEmpty(sign)){
            if (isBindPhone) {
                setBaseToolBar(getResources().getString(R.string.patch_phone_activity_bind_phone_title));
            } else {
                setBaseToolBar(getResources().getString(R.string.patch_phone_activity_title));
            }
        }else{
            setBaseToolBar(getResources().getString(R.string.verify_old_phone_activity_title));
        }
        mEtCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three watchers apply the same rule: confirm is enabled only for a valid
                // phone, a legal password and a code of exactly 6 characters, so a 5-digit code
                // keeps it disabled.
                mConfirmBtn.setEnabled(StringUtils.isPhoneNum(mEtPhone.getText().toString()) && StringUtils.isLegitimacyPassWord(mEtPassword.getText().toString()) && mEtCode.getText().toString().length() == 6);
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mConfirmBtn.setEnabled(StringUtils.isPhoneNum(mEtPhone.getText().toString()) && StringUtils.isLegitimacyPassWord(mEtPassword.getText().toString()) && mEtCode.getText().toString().length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the code makes the code watcher disable confirm, so a code sent to an
                // earlier number cannot be submitted with a new one. The stored merge user is
                // dropped for the same reason.
                mEtCode.setText("");
                if (!TextUtils.isEmpty(old_user_id)) {
                    old_user_id = "";
                    old_user_nickname = "";
                }

                // While the countdown runs, the send button's state is left alone here; otherwise
                // it is enabled only when the phone field has text.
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
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mConfirmBtn.setEnabled(StringUtils.isPhoneNum(mEtPhone.getText().toString()) && StringUtils.isLegitimacyPassWord(mEtPassword.getText().toString()) && mEtCode.getText().toString().length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEtPassword.getText().toString().isEmpty()) {
                    mDelPasswordEt.setVisibility(View.GONE);
                } else {
                    mDelPasswordEt.setVisibility(View.VISIBLE);
                }
            }
        });
        // 60 000 ms total with 1 000 ms ticks gives 60 one-second steps. The timer must exist
        // before any phone edit because the phone watcher reads it without a null check; nothing
        // sets text between the listener setup and this line.
        mCustomerCountDownTimer = new CustomerCountDownTimer(mSendCode, 0, 60 * 1000L, 1000L);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patch_phone;
    }

    @Override
    public String getPageName() {
        if(TextUtils.isEmpty(sign)) {
            if (isBindPhone) {
                return getResources().getString(R.string.patch_phone_activity_bind_phone_title);
            } else {
                return getResources().getString(R.string.patch_phone_activity_title);
            }
        }else {
            return getResources().getString(R.string.verify_old_phone_activity_title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further countdown ticks once the activity is destroyed. The null check
        // covers a timer that was never created.
        if (mCustomerCountDownTimer != null) {
            mCustomerCountDownTimer.cancel();
        }
    }

    /**
     * Starts the form without expecting a result; a non-empty sign selects the verify-old-phone
     * mode.
     */
    public static void launch(Context context, String sign){
        Intent intent=new Intent(context,PatchPhoneActivity.class);
        intent.putExtra("sign",sign);
        context.startActivity(intent);
    }

    private void onMergeConfirmDismissed(UserMergeConfirmDialog dialog, DialogInterface dialogInterface) {
        // Dismissing without confirming does nothing and keeps the stored user, so the next
        // confirm click shows the dialog again.
        if (dialog.isConfirm) {
            isConfirmDialogMerge = true;
            // 直接绑定手机号
            requestBindMobile();
        }
    }

    private void onMergeLogoutDismissed(DialogInterface dialogInterface) {
        // Runs after the merge logout: it starts the main screen and then the login screen, and
        // closes this form.
        NativeMainActivity.start(PatchPhoneActivity.this);
        LoginHelper.launch(PatchPhoneActivity.this);
        finish();
    }

    /**
     * 提交
     */
    private void requestBindMobile() {
        // Both callbacks dismiss the loading view, so every outcome of the request ends it.
        showLoading();
        ParserSubscriber<ObjectBean> subscriber = new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                dismissLoading();
                // An error without a message closes the loading view with no toast.
                if (ex.getMessage() != null) {
                    ToastUtils.showLong(ex.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsg) {
                dismissLoading();

                //修改本地手机号
                UserBean mUserBean = LoginHelper.getUserData();
                // The local copy of the user is saved before the mode branch, so every success
                // path, including the merge logout, stores the new number.
                if (mUserBean != null) {
                    mUserBean.user_tel = mEtPhone.getText().toString();
                    mUserBean.save();
                }

                if (!isConfirmDialogMerge) {
                    if (isBindPhone) {
                        //如果是绑定手机号
                        RxBus.post(new EventRelationBindPhoneSuccess(mEtPhone.getText().toString()));
                        finish();
                    } else {
                        ToastUtils.showLong(codeMsg.message);
                        // This is a shared field on the application object; activityFinished sets
                        // it back to null when this form finishes.
                        PatchPhoneCallback patchPhoneCallback = WeiBoAnimeApplication.gContext.patchPhoneCallback;
                        if (patchPhoneCallback != null) {
                            patchPhoneCallback.patchPhoneSuccess();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // Merging ends the current session before the dialog is shown; the dialog's
                    // dismissal then leads to the login screen.
                    LoginHelper.logOut(true);
                    showMergeSuccessLogoutDialog();
                }
            }
        };
        addDisposable(userService.bindMobile(mEtPhone.getText().toString(),
                mEtCode.getText().toString(), sign, mEtPassword.getText().toString(), subscriber));
    }


    /**
     * 获取验证码
     */
    private void sendCode() {
        // The number is validated before the countdown check, so an invalid number always gets the
        // toast, even during a countdown.
        if (!StringUtils.isPhoneNum(mEtPhone.getText().toString())) {
            ToastUtils.showShortRes(R.string.verity_phone_num);
            return;
        }
        // A running countdown means a code was just sent, so a repeat tap returns without a
        // request or a loading view.
        if (mCustomerCountDownTimer != null && mCustomerCountDownTimer.isRunning) {
            return;
        }
        showLoading();
        ParserSubscriber<CheckUserNewPhoneBean> subscriber = new ParserSubscriber<CheckUserNewPhoneBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                dismissLoading();
                if (ex.getMessage() != null) {
                    ToastUtils.showLong(ex.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull CheckUserNewPhoneBean obj, CodeMsgBean codeMsg) {
                // Code 2 also returns an existing user for this number and stores it for the merge
                // step, and code 1 only starts the countdown. Any other code shows no toast and
                // starts nothing; it only closes the loading view.
                if (codeMsg.code == 2) {
                    ToastUtils.showShortRes(R.string.send_code_push_ok);
                    mCustomerCountDownTimer.start();
                    old_user_id = obj.user_id;
                    old_user_nickname = obj.user_nickname;
                } else if (codeMsg.code == 1){
                    ToastUtils.showShortRes(R.string.send_code_push_ok);
                    mCustomerCountDownTimer.start();
                }

                dismissLoading();
            }
        };
        userService.checkMobile(mEtPhone.getText().toString(), sign, "", subscriber);
    }

    private void showConfirmDialog() {
        UserMergeConfirmDialog dialog = UserMergeConfirmDialog.newInstance(old_user_nickname);
        // The outcome is read on dismissal rather than from a button listener, so every way of
        // closing the dialog goes through onMergeConfirmDismissed.
        dialog.setOnDismissListener(
                dialogInterface -> {
                    onMergeConfirmDismissed(dialog, dialogInterface);
                }
        );
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showMergeSuccessLogoutDialog() {
        BaseDialog dialog = UserMergeLogoutDialog.newInstance();
        // Every dismissal, whatever closed the dialog, leads to the main and login screens.
        dialog.setOnDismissListener(
                dialogInterface -> {
                    onMergeLogoutDismissed(dialogInterface);
                }
        );
        dialog.show(getSupportFragmentManager(), getPageName());
    }

    @Override
    protected void activityFinished() {
        super.activityFinished();

        // Clearing the shared callback on finish stops the application object from holding a
        // listener after this form has closed.
        WeiBoAnimeApplication.gContext.patchPhoneCallback = null;
    }

    public static void launch(Context context) {
        // An empty sign gives the plain patch-phone title and sends an empty sign to the server.
        launch(context,"");
    }

    /**
     * The context must be an Activity because it is cast to start this screen for a result. A
     * non-bind success returns RESULT_OK.
     */
    public static void launch(Context context, String sign, int requestCode) {
        Intent intent = new Intent(context, PatchPhoneActivity.class);
        intent.putExtra("sign", sign);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Sets no sign, so the title comes from isBindPhone. Success posts
     * EventRelationBindPhoneSuccess with the number instead of returning a result.
     */
    public static void launchBindPhone(Context context, String bindSuccessMessage) {
        Intent intent = new Intent(context, PatchPhoneActivity.class);
        intent.putExtra("isBindPhone", true);
        intent.putExtra("bindSuccessMessage", bindSuccessMessage);
        context.startActivity(intent);
    }
}

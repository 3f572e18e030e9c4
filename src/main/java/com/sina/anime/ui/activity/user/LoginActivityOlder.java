/*
 * Runs this screen's login flows: phone and password, and QQ, WeChat or Weibo sign-in through
 * ShareSDK, sending the credentials through VerifyCodePresenter. Server login results and the
 * register screen's success result all end in onLoginSuccess. That method needs a session cookie.
 * It then sets the static loggedIn flag, starts a welfare-credit request, saves the user and tells
 * React Native. Finally it either shows a bind-phone dialog for newly registered users or calls
 * onLoginDone and finishes. The static welfareCredit, loggedIn and loginHandler outlive the
 * activity: onDestroy sends message 1, and the handler polls every 20 ms until the credit arrives,
 * then shows it on whichever activity is on top. Leaving while not logged in cancels the
 * application's loginSession.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.igexin.sdk.PushManager;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.WelfareCreditBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.manager.ActivityStack;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.UserBean;
import com.sina.anime.rn.event.RnEventEmitter;
import com.sina.anime.rxbus.EventBuilder;
import com.sina.anime.rxbus.RxBus;
import com.sina.anime.sharesdk.login.CreditCounter;
import com.sina.anime.sharesdk.login.ShareLoginHelper;
import com.sina.anime.sharesdk.login.ShareUserReporter;
import com.sina.anime.ui.dialog.CouponTipsDialog;
import com.sina.anime.ui.dialog.WelfareDialogs;
import com.sina.anime.ui.listener.DialogActionListener;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.PlatformInstallChecker;
import com.sina.anime.utils.PreferenceUtils;
import com.sina.anime.utils.LoginUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.weibo.comic.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import sources.retrofit2.request.VerifyCodePresenter;
import sources.retrofit2.request.WelfareCreditRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.cookie.CookieSessionStore;
import sources.retrofit2.callback.ApiResponseCallback;
import sources.retrofit2.exception.ApiException;

/**
 * 登录界面
 */

public class LoginActivityOlder extends BaseAndroidActivity
        implements PlatformActionListener {

    /**
     * Starts unclickable (see initViews); InputTextWatcher makes it clickable only while both
     * fields hold non-blank text.
     */
    @BindView(R.id.e4)
    TextView mButLogin;
    @BindView(R.id.e3)
    ImageView butHw;
    @BindView(R.id.a3n)
    ClearEditText mTextInputPassword;
    @BindView(R.id.a3o)
    ClearEditText mTextInputPhone;
    /**
     * One watcher serves both fields, so onDestroy can remove the same instance from each.
     */
    private InputTextWatcher inputWatcher;
    private ShareLoginHelper shareLoginHelper;
    /**
     * Created lazily by showLoading and set to null by dismissLoading once shown, so the next
     * showLoading builds a new dialog.
     */
    private Dialog loadingDialog;
    /**
     * Created lazily by the first mobile or third-party login. submitBindPhone reuses it; the bind
     * dialog only opens after such a login response, so it is set by then.
     */
    private VerifyCodePresenter userLoginRequest;
    /**
     * Set from the platform button tapped in onViewClicked.
     */
    private boolean isWechatLogin = false;
    /**
     * Static so the credit survives this activity. fetchWelfareCredit stores it, and LoginHandler
     * shows it and clears it.
     */
    private static WelfareCreditBean welfareCredit;
    /**
     * Static, reset in onCreate and set in onLoginSuccess once a session cookie exists. Key
     * presses, toolbar home and onDestroy cancel the loginSession only while it is false.
     */
    private static boolean loggedIn;
    /**
     * Taken from the "loginTag" intent extra, otherwise empty, and posted with event 10001 in
     * onLoginDone.
     */
    private String loginTag = "";
    /**
     * Static. A new one is made on each fetchWelfareCredit call; it is set to null when the credit
     * request fails, returns no data, or the dialog has been shown.
     */
    private static LoginHandler loginHandler;
    /**
     * Built on the first showBindPhoneDialog call and reused, with its first nickname and
     * listener, on later calls.
     */
    private Dialog bindPhoneDialog;
    private boolean fromRegisterResult;
    private boolean cacheCleared;

    /**
     * Waits for the welfare credit result and shows it on the current activity once login is done.
     */
    private static class LoginHandler extends Handler {
        Context context;
        /**
         * Weak, so queued messages do not keep the destroyed activity in memory. Once it is
         * collected, handleMessage returns without re-posting, which stops the polling.
         */
        WeakReference<LoginActivityOlder> activityRef;

        public LoginHandler(LoginActivityOlder activity) {
            super();
            context = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            // Message 1 polls. With no credit yet it re-posts itself after 20 ms: sent at 0 ms, it
            // checks again at 20, 40 and 60 ms, so a credit stored at 50 ms is seen on the fourth
            // pass.
            if (msg.what == 1) {
                if (welfareCredit == null) {
                    if (loginHandler != null) {
                        loginHandler.sendEmptyMessageDelayed(1, 20);
                    }
                    return;
                }
                // If loggedIn is false, or no activity is on top, nothing is re-posted and the
                // poll ends with the credit left in place.
                if (loggedIn) {
                    Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    if (activity != null) {
                        // Shown on the current top activity, because this login screen has already
                        // been destroyed when onDestroy sends message 1.
                        WelfareDialogs.show(activity, welfareCredit, 0, "登录");

                        // Cleared so neither a later message nor a later login shows the same
                        // credit again.
                        welfareCredit = null;

                        if (loginHandler != null) {
                            // Drops queued polls and the static handler, ending the cycle.
                            loginHandler.removeCallbacksAndMessages(null);
                            loginHandler = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate: an older login screen still on top is finished, so only
        // the new one stays open.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity instanceof LoginActivityOlder && !activity.isFinishing()) {
            activity.finish();
        }

        super.onCreate(savedInstanceState);
        // The flag is static, so a new screen must reset it, or a true value left by an earlier
        // login would block the cancel paths.
        loggedIn = false;

        if (getIntent() != null
                && getIntent().hasExtra("loginTag")) {
            loginTag = getIntent().getStringExtra("loginTag");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isWechatLogin) {


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap;
    }

    @Override
    protected void initViews() {
        initToolbar(getResources().getString(R.string.hm)
                , "立即注册", 0, true);
        mToolbar.setBackgroundColor(0);
        mToolbar.setShadow(false);
        setNavigationIcon(R.mipmap.fe);
        // Kept unclickable until InputTextWatcher sees text in both fields.
        mButLogin.setClickable(false);
        inputWatcher = new InputTextWatcher();
        mTextInputPhone.addTextChangedListener(inputWatcher);
        mTextInputPassword.addTextChangedListener(inputWatcher);
        mTextInputPhone.setOnFocusChangeListener((v, hasFocus) -> {
            updatePhoneBackground(hasFocus);
        });
        mTextInputPassword.setOnFocusChangeListener((v, hasFocus) -> {
            updatePasswordBackground(hasFocus);
        });
        // The toolbar's "立即注册" text opens registration with request 591, handled in
        // onActivityResult.
        mToolbarMenuTxt.setOnClickListener((v) -> {
            RegisteredActivity.launch(LoginActivityOlder.this, 1, 591);
        });
        registerViews(new View[]{butHw});
    }

    private void updatePasswordBackground(boolean hasFocus) {
        mTextInputPassword.setBackgroundResource(hasFocus
                ? R.drawable.bx
                : R.drawable.c9);
    }

    private void updatePhoneBackground(boolean hasFocus) {
        mTextInputPhone.setBackgroundResource(hasFocus
                ? R.drawable.bx
                : R.drawable.c9);
    }

    /**
     * Clickability and background always change together, so the button's look matches whether
     * taps reach onViewClicked.
     */
    private void updateLoginButton(boolean enable) {
        if (enable) {
            mButLogin.setClickable(true);
            mButLogin.setBackgroundResource(
                    R.drawable.f9);
        } else {
            mButLogin.setClickable(false);
            mButLogin.setBackgroundResource(
                    R.drawable.as);
        }
    }

    /**
     * Each platform button sets isWechatLogin before authorisation starts; e3 only shows the
     * loading dialog.
     */
    @OnClick({R.id.e4, R.id.e7, R.id.e6, R.id.e5, R.id.a3b, R.id.e3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.e4://登录
                attemptMobileLogin();
                break;
            case R.id.e5:
                isWechatLogin = false;
                loginWithPlatform(QQ.NAME);
                break;
            case R.id.e6:
                isWechatLogin = true;
                loginWithPlatform(Wechat.NAME);
                break;
            case R.id.e7:
                isWechatLogin = false;
                loginWithPlatform(SinaWeibo.NAME);
                break;
            case R.id.a3b:
                // Opens registration with request 592; its result shares the 591 branch in
                // onActivityResult.
                RegisteredActivity.launch(this, 2, 592);
                break;
            case R.id.e3:
                isWechatLogin = false;
                showLoading();
                break;
            default:
                isWechatLogin = false;
                break;
        }
    }

    /**
     * Does nothing when PlatformInstallChecker reports the app missing, so no loading dialog
     * appears. Otherwise the helper is reused, the listener is set again, and the outcome arrives
     * in onComplete, onError or onCancel.
     */
    private void loginWithPlatform(String platformName) {
        if (PlatformInstallChecker.isInstalled(this, platformName)) {
            Platform platform = ShareSDK.getPlatform(platformName);

            showLoading();
            if (shareLoginHelper == null) {
                shareLoginHelper = new ShareLoginHelper(this);
            }
            shareLoginHelper.setPlatformActionListener(this);
            shareLoginHelper.authorize(platform);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The uid, token and expiry come from the platform's stored authorisation data, not from
        // hashMap.
        String uid = platform.getDb().getUserId();
        String token = platform.getDb().getToken();
        // Stays null for any platform other than the three below.
        String loginType = null;
        if (platform.getName().equals(QQ.NAME)) {
            loginType = "qq";
        } else if (platform.getName().equals(Wechat.NAME)) {
            loginType = "wx";
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            loginType = "wb";
        }

        // Divided by 1000 with whole-number division, e.g. 7,200,000 gives "7200"; a value of 0 or
        // less leaves exp null.
        long expiresIn = platform.getDb().getExpiresTime();
        String exp = null;
        if (expiresIn > 0) {
            exp = String.valueOf((expiresIn / 1000));
        }
        // Stored before the server call, so it holds the type even if that call fails.
        PreferenceUtils.getInstance().putString(AppConstants.KEY_LOGIN_TYPE
                , loginType);

        loginWithThirdParty(uid, token, exp,
                loginType, null, null);

        // Clears the platform's stored authorisation off the UI thread, after its uid and token
        // have been read.
        new Thread(() -> {
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }).start();
    }

    /**
     * Public entry for third-party login; onComplete passes null nickName and avatar.
     */
    public void loginWithThirdParty(String uid, String token, String exp, String type, String nickName, String avatar) {
        showLoading();

        if (userLoginRequest == null) {
            userLoginRequest = new VerifyCodePresenter(this);
        }
        userLoginRequest.thirdPartyLogin(new ApiResponseCallback(this) {

                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                        onResult((UserBean) parser, codeMsg);
                    }

                    protected void onResult(UserBean data, CodeMsgBean codeMsg) {
                        // Only a response whose CodeMsgBean reports success goes on to
                        // onLoginSuccess, with the short type code ("qq", "wx" or "wb").
                        if (codeMsg.isSuccess()) {
                            onLoginSuccess(data, type, null);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The server message is toasted, then onLoginError closes the loading
                        // dialog.
                        ToastUtils.show(e.getMessage());
                        onLoginError(e);
                    }
                }, uid, token,
                exp, type, nickName, avatar);
    }

    /**
     * UI work goes through runOnUiThread because this listener callback is not assumed to run on
     * the main thread. A null exception makes onLoginError show the generic message.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        platform.removeAccount(true);

        runOnUiThread(() -> {
            onLoginError((ApiException) null);
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Stored authorisation is cleared on cancel as well, as in onError.
        platform.removeAccount(true);

        runOnUiThread(() -> {
            onLoginCancel();
        });
    }

    /**
     * The login type is saved as "mobile" before any check. The checks run in order: phone format,
     * blank fields, then a trimmed password length of 8 to 16, then LoginUtils.isAvailable. For
     * example, 7 characters fails at the length check and 16 passes.
     */
    private void attemptMobileLogin() {
        String phone = mTextInputPhone.getText().toString().trim();
        String password = mTextInputPassword.getText().toString().trim();
        PreferenceUtils.getInstance().putString(AppConstants.KEY_LOGIN_TYPE
                , "mobile");

        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showRes(R.string.hs);

        } else if (StringUtils.isEmpty(phone)
                || StringUtils.isEmpty(password)) {
            ToastUtils.showRes(R.string.hq);

        } else if (!(password.length() >= 8
                && password.length() <= 16)) {
            ToastUtils.showRes(R.string.hr);

        } else if (LoginUtils.isAvailable()) {
            loginWithMobile(phone, password);

        } else {
            ToastUtils.showRes(R.string.ev);
        }
    }

    /**
     * The password is sent as its MD5 hash. phone is final so the callback can pass it to
     * onLoginSuccess for reporting.
     */
    private void loginWithMobile(final String phone, String password) {
        showLoading();

        if (userLoginRequest == null) {
            userLoginRequest = new VerifyCodePresenter(this);
        }
        userLoginRequest.mobileLogin(new ApiResponseCallback(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                onResult((UserBean) parser, codeMsg);
            }

            protected void onResult(UserBean data, CodeMsgBean codeMsg) {
                // Unlike the third-party path, every onSuccess response goes to onLoginSuccess
                // without an isSuccess check.
                onLoginSuccess(data, "mobile", phone);
            }

            @Override
            protected void onError(ApiException e) {
                onLoginError(e);
            }
        }, phone, MD5Utils.md5Encrypt(password));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both registration requests land here. resultCode 1 counts as logged in with no UserBean,
        // so onLoginSuccess skips saving and reporting and goes to onLoginDone. Any other code
        // just closes the loading dialog.
        if (requestCode == 592 || requestCode == 591) {
            if (resultCode == 1) {
                fromRegisterResult = true;
                onLoginSuccess(null, "mobile", null);
            } else {
                dismissLoading();
            }
        }
    }

    private void onLoginSuccess(UserBean user, String mixLoginType, String mobile) {
        dismissLoading();
        // A login with no session cookie counts as failed; CreditCounter is refreshed and the
        // generic error is shown.
        if (!CookieSessionStore.getInstance().hasCookie()) {
            CreditCounter.refresh();
            onLoginError((ApiException) null);
            return;
        }

        // Set before fetchWelfareCredit, so LoginHandler will show the credit when message 1
        // arrives.
        loggedIn = true;
        // Starts the credit request only; message 1 is sent from onDestroy, which the finish()
        // calls below eventually trigger.
        fetchWelfareCredit();
        if (user != null) {
            ToastUtils.showRes(R.string.hy);
            String token = PreferenceUtils.getInstance().getString("push_token");
            PushManager.getInstance().bindAlias(this, token);
            CreditCounter.refresh();

            user.save();
            sendLoginEventToRn(user);

            ShareUserReporter.reportLogin(user.userId, mixLoginType,
                    user.userNickname, user.userAvatar, mobile);
        }

        // A newly registered user with a nickname gets the bind-phone dialog, which decides when
        // to finish; all other cases finish now.
        if (user != null
                && user.userNickname != null
                && user.isRegister) {
            showBindPhoneDialog(user.userNickname, mixLoginType);

        } else {
            onLoginDone(mixLoginType);
            finish();
        }
    }

    /**
     * mixLoginType must not be null, since equals is called on it.
     */
    private void onLoginDone(String mixLoginType) {
        String loginType = mixLoginType;
        // "mobile" becomes "phone" for the PointLog entry only; "qq", "wx" and "wb" pass through
        // unchanged.
        if (loginType.equals("mobile")) {
            loginType = "phone";
        }

        // Completes a waiting loginSession. The cancel paths elsewhere run only while loggedIn is
        // false, which it is not by now.
        if (WeiBoAnimeApplication.app.loginSession != null) {
            WeiBoAnimeApplication.app.loginSession.complete();
            cacheCleared = true;
        }
        CrashReport.setUserId(CreditCounter.getUserId());
        // Deletes every stored HistoryBean row on each successful login.
        com.orm.SugarRecord.deleteAll(HistoryBean.class);
        RxBus.post(new EventBuilder()
                .build(10001, loginTag));
        ReadStatistics.uploadLocal(true);
        PointLog.upload(
                new String[]{"login", "user_id"},
                new Object[]{loginType, CreditCounter.getUserId()}, "99", "031", "001");
    }

    /**
     * Emits "kNativeLoginSuccess" with a userInfo map holding the id, name, avatar, userTotalVcoin
     * as balance, and total credit.
     */
    private void sendLoginEventToRn(UserBean user) {
        if (user != null) {
            WritableMap params = Arguments.createMap();
            WritableMap data = Arguments.createMap();
            data.putString("userId", user.userId);
            data.putString("userName", user.userNickname);
            data.putString("userAvatar", user.userAvatar);
            data.putInt("balance", user.userTotalVcoin);
            data.putInt("totalCredit", user.userTotalCredit);
            params.putMap("userInfo", data);
            RnEventEmitter.emit("kNativeLoginSuccess", params);
        }
    }

    private void showBindPhoneDialog(final String nickname, final String loginType) {
        // Skipped while finishing, because a dialog cannot attach to a finishing activity's
        // window.
        if (isFinishing()) {
            return;
        }

        if (bindPhoneDialog == null) {
            // isOk closes the dialog and finishes without binding; otherwise the phone is
            // validated and then submitted. Closing the dialog also finishes.
            bindPhoneDialog = CouponTipsDialog.createBindPhoneDialog(LoginActivityOlder.this, nickname, new DialogActionListener() {

                @Override
                public void onResult(boolean isOk, String phone) {
                    if (isOk) {
                        if (bindPhoneDialog != null) {
                            bindPhoneDialog.dismiss();
                        }
                        onLoginDone(loginType);
                        finish();

                    } else if (!StringUtils.isValidInput(phone)) {
                        ToastUtils.showRes(R.string.gh);

                    } else {
                        submitBindPhone(phone, loginType);
                    }
                }

                @Override
                public void onClose() {
                    onLoginDone(loginType);
                    finish();
                }
            });
            bindPhoneDialog.show();

        } else {
            bindPhoneDialog.show();
        }
    }

    private void submitBindPhone(final String phone, final String loginType) {

        // Runs only from the bind dialog, after a login has created userLoginRequest.
        userLoginRequest.bindPhone(phone, new ApiResponseCallback(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                onResult((UserBean) parser, codeMsg);
            }

            protected void onResult(UserBean data, CodeMsgBean codeMsg) {
                // A response without user data is ignored, and the dialog stays open.
                if (data == null) {
                    return;
                }

                // Code 0 is treated as a failed bind: the message is shown and the dialog stays.
                // Any other code saves the user, reports the bind and finishes.
                if (codeMsg.code == 0) {
                    ToastUtils.show(codeMsg.message);

                } else {
                    ToastUtils.show(codeMsg.message);
                    CreditCounter.refresh();
                    data.save();
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                    ShareUserReporter.reportBind(phone);

                    onLoginDone(loginType);
                    finish();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Errors are only toasted, so the dialog stays open for another try.
                ToastUtils.show(e.getMessage());
            }
        });
    }

    public void onLoginError(ApiException e) {
        dismissLoading();
        // A null exception, as from ShareSDK errors or a missing cookie, shows the generic
        // R.string.et text.
        ToastUtils.show(e != null ? e.getMessage() : getString(R.string.et));
    }

    private void onLoginCancel() {
        dismissLoading();
        ToastUtils.showRes(R.string.ho);
    }

    /**
     * afterTextChanged reads both fields rather than s, since one watcher serves both. A password
     * of only spaces trims to empty and keeps the button disabled.
     */
    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String account = mTextInputPhone.getText().toString().trim();
            String password = mTextInputPassword.getText().toString().trim();

            if (account.isEmpty() || password.isEmpty()) {
                updateLoginButton(false);
            } else {
                updateLoginButton(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog whenever the screen stops, such as when another app covers it
        // during authorisation.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, cancels the waiting loginSession while loggedIn is false.
        if (WeiBoAnimeApplication.app.loginSession != null
                && !loggedIn) {
            WeiBoAnimeApplication.app.loginSession.cancel();
            WeiBoAnimeApplication.app.loginSession = null;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button does the same cancellation as a key press.
        if (item.getItemId() == android.R.id.home
                && WeiBoAnimeApplication.app.loginSession != null
                && !loggedIn) {
            WeiBoAnimeApplication.app.loginSession.cancel();
            WeiBoAnimeApplication.app.loginSession = null;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler exists only after fetchWelfareCredit ran on a successful login and the
        // request has not dropped it; this message starts the poll.
        if (loginHandler != null) {
            loginHandler.sendEmptyMessage(1);
        }

        dismissLoading();
        // Watchers are removed and the field references are set to null.
        if (mTextInputPhone != null) {
            if (inputWatcher != null) {
                mTextInputPhone.removeTextChangedListener(inputWatcher);
            }
            mTextInputPhone = null;
        }
        if (mTextInputPassword != null) {
            if (inputWatcher != null) {
                mTextInputPassword.removeTextChangedListener(inputWatcher);
            }
            mTextInputPassword = null;
        }

        // Destroyed before login, the screen cancels and clears the shared loginSession.
        if (WeiBoAnimeApplication.app.loginSession != null
                && !loggedIn) {
            WeiBoAnimeApplication.app.loginSession.cancel();
            WeiBoAnimeApplication.app.loginSession = null;
        }
    }

    private void showLoading() {
        // Posted to the UI thread because callers include listener paths. The isShowing check
        // stops a second show on a dialog that is already open.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            if (loadingDialog == null) {
                loadingDialog = CouponTipsDialog.createLoadingDialog(LoginActivityOlder.this, R.string.hu);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }

        // Only a dialog that is showing gets dismissed and set to null; one that exists but is
        // hidden is kept for reuse.
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void fetchWelfareCredit() {
        // Replaces the static handler, then requests the "login" credit. A null result or an error
        // drops the handler, so onDestroy sends nothing and no dialog appears.
        loginHandler = new LoginHandler(this);
        new WelfareCreditRequest(null).request(new ApiResponseCallback(null) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                onResult((WelfareCreditBean) parser, codeMsg);
            }

            protected void onResult(WelfareCreditBean data, CodeMsgBean codeMsg) {
                welfareCredit = data;
                if (data == null && loginHandler != null) {
                    loginHandler.removeCallbacksAndMessages(null);
                    loginHandler = null;
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (loginHandler != null) {
                    loginHandler.removeCallbacksAndMessages(null);
                    loginHandler = null;
                }
            }
        }, "login", "");
    }

    @Override
    public String getPageName() {
        return "登录页";
    }

}

/*
 * Runs a single login screen that switches among four panels: a remembered last account,
 * phone-number entry, password or registration entry, and binding a phone number to a third-party
 * account. initLoginState picks the first panel from stored login history. switchLoginState shows
 * a panel and records it in loginStack, so the back handling can return to earlier panels. Phone,
 * SMS and third-party flows call UserRequest through LoginRequestHelper and stop the shared
 * loading dialog in their callbacks. Logins that reach saveLoginUser, onPhoneLoginSuccess or
 * finishWithMobileLogin go through onLoginSuccess, then finish() notifies the application's login
 * listener, and onDestroy decides which credit dialog or refresh follows.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.orm.SugarRecord;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.CheckUserNewPhoneBean;
import com.sina.anime.control.credit.LoginAddCreditHelper;
import com.sina.anime.control.dialog.DialogQueue;
import com.tortetor.common.app.AppActivityStack;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelper;
import com.sina.anime.sharesdk.login.LoginRequestHelperListener;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.UserMergeConfirmDialog;
import com.sina.anime.ui.dialog.update.UserMergeLogoutDialog;
import com.sina.anime.utils.ShareSdkUtil;
import com.tortetor.common.app.LoadingDialogs;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.CustomerCountDownTimer;
import com.sina.anime.utils.statistics.LoginStatistics;
import com.sina.anime.view.ClearEditText;
import com.tencent.bugly.crashreport.CrashReport;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.share.auth.ShareAuthManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.image.ImageLoader;
import app.api.UserRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * The activity is its own click listener: one onClick dispatches on the clicked view's id for the
 * views registered in bindListeners, plus the toolbar menu text registered in showBindPhone.
 */
public class OneKeyLoginActivity extends BaseAndroidActivity implements View.OnClickListener {
    //第三方绑定账号到手机号
    private static final String FRAGMENT_STATE_BIND = "login_bind_phone";
    //第三方直接登录状态(有账号或历史记录)
    private static final String FRAGMENT_STATE_HISTORY = "login_history";
    //手机账号 账号密码登录
    private static final String FRAGMENT_STATE_LOGIN_PASSWORD = "login_password";
    //手机账号登录
    private static final String FRAGMENT_STATE_LOGIN_PHONE = "login_phone";
    // 绑定手机号
    private boolean bindPhoneMode = false;

    /**
     * Set only in onPhoneLoginSuccess from the returned user; onSessionEnd later shows a credit
     * dialog for it when the phone login flag is set.
     */
    private WelfareCreditBean welfareCredit;

    @BindView(R.id.acd)
    View login_and_register_phone;
    @BindView(R.id.acc)
    View login_and_register_password;
    @BindView(R.id.acn)
    ClearEditText login_cet_phone_num;
    @BindView(R.id.aci)
    ClearEditText login_bind_phone_password;
    @BindView(R.id.ach)
    ClearEditText login_bind_phone_num;
    @BindView(R.id.ack)
    ClearEditText login_bind_sms_num;
    @BindView(R.id.acj)
    TextView login_bind_send_sms;
    @BindView(R.id.aco)
    ClearEditText login_cet_phone_password;
    @BindView(R.id.acp)
    ClearEditText login_cet_sms_num;
    @BindView(R.id.act)
    LinearLayout login_ll_sms_layout;
    @BindView(R.id.acs)
    LinearLayout login_ll_other_title_layout;
    @BindView(R.id.acv)
    RelativeLayout login_rl_other_type_layout;
    @BindView(R.id.acu)
    RelativeLayout login_rl_declare_layout;
    @BindView(R.id.acq)
    ImageView login_iv_ink;
    @BindView(R.id.acr)
    ImageView login_iv_next;
    @BindView(R.id.ad2)
    TextView login_tv_third_wx;
    @BindView(R.id.ad1)
    TextView login_tv_third_wb;
    @BindView(R.id.ad0)
    TextView login_tv_third_qq;
    @BindView(R.id.acz)
    TextView login_tv_send_sms;
    @BindView(R.id.acx)
    TextView login_tv_find_pswd;
    @BindView(R.id.ad3)
    TextView login_tv_use_protocol;
    @BindView(R.id.acy)
    TextView login_tv_privacy_policy;
    @BindView(R.id.acl)
    Button login_btn_ok;
    @BindView(R.id.acg)
    View login_bind_phone;
    @BindView(R.id.ace)
    Button login_bind_btn_ok;
    @BindView(R.id.acf)
    TextView login_bind_liwu_hint;

    @BindView(R.id.avr)
    View third_history_layout;
    @BindView(R.id.avt)
    ImageView third_iv_user_avatar;
    @BindView(R.id.avs)
    ImageView third_iv_login_type_icon;
    @BindView(R.id.avx)
    TextView third_tv_user_nick;
    @BindView(R.id.avu)
    TextView third_tv_login_type_des;
    @BindView(R.id.avv)
    TextView third_tv_other_login_type;
    @BindView(R.id.avw)
    TextView third_tv_phone_num;
    @BindView(R.id.avq)
    TextView third_btn_one_key_login;

    @BindView(R.id.acm)
    AppCompatCheckBox login_cb_declare;

    /**
     * Only a starting value; configViews calls initLoginState, which overwrites it before the
     * first switchLoginState.
     */
    private String loginState = FRAGMENT_STATE_LOGIN_PHONE;
    /**
     * Panel history for the back handling: pushLoginState keeps each state at most once, with the
     * most recent last. For example, phone, then password, then phone again leaves [password,
     * phone].
     */
    private List<String> loginStack = new ArrayList<>();
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so a dismissed dialog is
     * never shown again.
     */
    private Dialog loadingDialog;
    private Dialog pendingDialog;
    /**
     * Taken from the "loginTag" extra and sent in the RxBus event that trackLogin posts, so the
     * receiver can tell which request this login answers.
     */
    private String loginTag = "";
    /**
     * Taken from the "origin" extra; used only in the phone-login success statistic.
     */
    private String origin;
    /**
     * Set by saveLoginUser; onSessionEnd then refreshes the login credit, unless
     * phoneLoginSucceeded is also set.
     */
    private boolean loginSucceeded = false;
    /**
     * Set by onPhoneLoginSuccess and checked before loginSucceeded in onSessionEnd, so the SMS
     * registration path shows its own credit dialog instead of a refresh.
     */
    private boolean phoneLoginSucceeded = false;

    /**
     * Candidate account for a merge: sendBindSms fills it from a code-2 check when not in
     * bindPhoneMode, and BindPhoneWatcher clears it when the number changes. A non-empty value
     * makes checkMergeThenSubmit ask for confirmation first.
     */
    private String mergeUserId;
    private String mergeNickname;
    /**
     * Set when the merge-logout dialog closes, so handleBackPressed pops the bind panel instead of
     * finishing, and is cleared on that same back step.
     */
    private boolean pendingBackAfterLogout = false;


    @Override
    protected int getLayoutId() {
        return R.layout.b_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any login screen still on top is closed with finishSilently, which skips
        // notifyLoginResult, so the waiting login listener stays set for this new instance.
        Activity topActivity = AppActivityStack.getInstance().getCurrentActivity();
        if (topActivity instanceof OneKeyLoginActivity && !topActivity.isFinishing()) {
            ((OneKeyLoginActivity) topActivity).finishSilently();
        }
        super.onCreate(savedInstanceState);
        // The hasExtra checks keep loginTag at "" and origin at null when the extras are absent.
        if(getIntent() != null && getIntent().hasExtra("loginTag")) {
            loginTag = getIntent().getStringExtra("loginTag");
        }
        if(getIntent() != null && getIntent().hasExtra("origin")) {
            this.origin = getIntent().getStringExtra("origin");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void configViews() {
        initToolbar();
        // The state has to be chosen before switchLoginState below shows it.
        initLoginState();
        login_iv_next.setEnabled(false);
        login_btn_ok.setEnabled(false);
        bindListeners();
        // Runs before userApi and both countdowns exist. This is safe only because initLoginState
        // yields history or phone, and neither panel touches bindCountdown or userApi.
        switchLoginState(loginState);

        userApi = new UserRequest(this);
        // Each countdown runs 60000 ms, ticking every 1000 ms, about 60 ticks. Its isRunning flag
        // blocks a second SMS request for the same form.
        loginCountdown = new CustomerCountDownTimer(login_tv_send_sms, 0, 60 * 1000, 1000);
        bindCountdown = new CustomerCountDownTimer(login_bind_send_sms, 0, 60 * 1000, 1000);
    }


    private CustomerCountDownTimer loginCountdown;
    private UserRequest userApi;
    private ShareAuthManager shareAuthManager;

    private void initToolbar() {
        setBaseToolBar("登录/注册");
        mToolbar.setBackgroundColor(getResources().getColor(R.color.gw));
        mToolbar.setShadow(false);
        // The toolbar arrow follows the same panel-stack logic as the hardware back key.
        mToolbar.setNavigationOnClickListener(v -> handleBackPressed());
    }

    private void initLoginState() {
        // Either a stored third-party login or a stored phone login opens the remembered-account
        // panel; with neither, the phone entry panel opens.
        if (OneKeyLoginHelper.isHasThirdHistory() || OneKeyLoginHelper.isHasPhoneHistory()) {
            loginState = FRAGMENT_STATE_HISTORY;
        } else {
            loginState = FRAGMENT_STATE_LOGIN_PHONE;
        }
    }

    private void switchLoginState(String nextState) {
        hideSoftKeyboard();
        loginState = nextState;
        // Pushed before the panel is drawn, so the stack top always matches the visible panel.
        pushLoginState(loginState);
        // Reference comparison works here only because callers pass these same constants or values
        // taken from the stack that holds them.
        if (loginState == FRAGMENT_STATE_HISTORY) {//历史账号登录
            // Clears the phone field so its watcher restores the other-login options the next time
            // the phone panel is shown.
            login_cet_phone_num.setText(null);
            showLoginHistory();
        } else if (loginState == FRAGMENT_STATE_LOGIN_PASSWORD) {//密码登录
            hideViews(third_history_layout);
            showPasswordLogin();
        } else if (loginState == FRAGMENT_STATE_BIND) {//第三方绑定页面
            showBindPhone();
        } else { //手机号登录
            hideViews(third_history_layout);
            showPhoneLogin();
        }
    }

    private void showLoginHistory() {
        // Leaving for the history panel wipes the bind form, so a later bind starts empty.
        hideViews(login_and_register_phone, login_and_register_password, login_bind_phone);
        login_bind_phone_password.setText(null);
        login_bind_phone_num.setText(null);
        login_bind_sms_num.setText(null);
        showViews(third_history_layout);

        mToolbarTitle.setText("登录/注册");

        mToolbarMenuTxt.setVisibility(View.GONE);
        third_tv_user_nick.setText(OneKeyLoginHelper.getUserNick());
        ImageLoader.loadCenterCrop(this, OneKeyLoginHelper.getUserAvatar(), R.mipmap.d8, third_iv_user_avatar);
        showLoginTypeHint(OneKeyLoginHelper.getOpenSource(), third_tv_login_type_des, third_iv_login_type_icon);
        // Only a stored phone login shows the number, masked by StringUtils.maskPhoneNumber;
        // third-party sources hide that row.
        if (OneKeyLoginHelper.getOpenSource().equals("mobile")) {
            showViews(third_tv_phone_num);
            third_tv_phone_num.setText(StringUtils.maskPhoneNumber(OneKeyLoginHelper.getUserPhone()));
        } else {
            hideViews(third_tv_phone_num);
        }
    }

    /**
     * Makes the first showPhoneLogin call reset the other-login options and the next arrow. After
     * that, LoginPhoneWatcher alone controls their visibility, so returning to this panel keeps
     * the state matching the typed text.
     */
    boolean hintsShown = false;

    private void showPhoneLogin() {
        hideViews(login_and_register_password, login_bind_phone);
        showViews(login_and_register_phone);
        mToolbarTitle.setText("登录/注册");
        mToolbarMenuTxt.setVisibility(View.GONE);
        long delayMillis;
        // The keyboard opens after 450 ms when the "isnight" preference is true and after 100 ms
        // otherwise. It is posted on the field so it runs after the panel becomes visible.
        if (SpUtils.getInstance().getBoolean("isnight")) {
            delayMillis = 450;
        } else {
            delayMillis = 100;
        }
        login_cet_phone_num.postDelayed(() -> showSoftKeyboard(login_cet_phone_num), delayMillis);
        if (!hintsShown) {
            showViews(login_ll_other_title_layout, login_rl_other_type_layout);
            hideViews(login_iv_next);
            hintsShown = true;
        }
    }

    private void showBindPhone() {
        hideViews(login_and_register_password, third_history_layout);
        showViews(login_bind_phone);
        // In bindPhoneMode the bind is a required step of a third-party login, so the skip text is
        // not set up. Otherwise the user is already logged in, and "skip" plus the gift hint are
        // shown.
        if(bindPhoneMode) {
            mToolbarTitle.setText("绑定手机号");
            login_bind_liwu_hint.setVisibility(View.GONE);
        } else {
            mToolbarTitle.setText("绑定手机号");
            mToolbarMenuTxt.setText("跳过");
            mToolbarMenuTxt.setVisibility(View.VISIBLE);
            login_bind_liwu_hint.setVisibility(View.VISIBLE);
        }
        // Each entry resets the bind form and its countdown, so an SMS timer from an earlier visit
        // cannot block a new request.
        login_bind_phone_num.setText(null);
        login_bind_phone_password.setText(null);
        bindCountdown.cancel();
        bindCountdown.isRunning = false;
        login_bind_sms_num.setText(null);
        login_bind_send_sms.setEnabled(true);
        login_bind_send_sms.setClickable(true);
        login_bind_send_sms.setText(getResources().getString(R.string.o9));
        login_bind_send_sms.setTextColor(getResources().getColor(com.tortetor.agg.R.color.forget_password_bg));
        long delayMillis;
        if (SpUtils.getInstance().getBoolean("isnight")) {
            delayMillis = 450;
        } else {
            delayMillis = 100;
        }

        // Registered on every entry because the toolbar menu text is shared with the other panels.
        // Its click ends the screen through handleLoginResult with the stored user.
        mToolbarMenuTxt.setOnClickListener(this);
        login_bind_phone_num.postDelayed(() -> showSoftKeyboard(login_bind_phone_num), delayMillis);
    }

    /**
     * True when the account already exists: only the password is asked for. False means
     * registration: password plus SMS code plus the agreement checkbox. The panel layout and
     * updateLoginButtonState both depend on it.
     */
    private boolean passwordLoginMode = false;

    private void showPasswordLogin() {
        hideViews(login_and_register_phone, login_bind_phone);
        login_bind_phone_password.setText(null);
        login_bind_phone_num.setText(null);
        login_bind_sms_num.setText(null);
        showViews(login_and_register_password);
        mToolbarTitle.setText("登录/注册");
        mToolbarMenuTxt.setVisibility(View.GONE);
        login_cet_phone_password.setText(null);
        login_cet_sms_num.setText(null);
        // The agreement box starts checked each time the panel is shown; onClick still refuses
        // registration if the user unchecks it.
        login_cb_declare.setChecked(true);
        // Puts back, once, the password typed before opening the forgot-password screen, with the
        // cursor at its end, then drops it.
        if (pendingPassword != null && pendingPassword.length() > 0) {
            login_cet_phone_password.setText(pendingPassword);
            login_cet_phone_password.setSelection(pendingPassword.length());
            pendingPassword = null;
        }
        // The SMS row's visibility chosen here is what onClick later reads to tell a registration
        // submit from a password login.
        if (passwordLoginMode) {
            login_ll_sms_layout.setVisibility(View.GONE);
            login_tv_find_pswd.setVisibility(View.VISIBLE);
            login_rl_declare_layout.setVisibility(View.GONE);
            login_btn_ok.setText(getString(R.string.qk));
        } else {
            login_ll_sms_layout.setVisibility(View.VISIBLE);
            login_tv_find_pswd.setVisibility(View.GONE);
            login_rl_declare_layout.setVisibility(View.VISIBLE);
            login_btn_ok.setText(getString(R.string.xd));
        }

        showSoftKeyboard(login_cet_phone_password);
    }

    private void handleBackPressed() {
        // With one panel or fewer on the stack, back closes the screen.
        if (loginStack != null && loginStack.size() > 1) {
            String topState = loginStack.get(loginStack.size() - 1);
            // On the bind panel reached after a successful third-party login (not bindPhoneMode,
            // no pending logout), back means skipping the bind, so the screen closes with the user
            // still logged in.
            if (topState == FRAGMENT_STATE_BIND) {
                if (!bindPhoneMode && !pendingBackAfterLogout) {
                    hideSoftKeyboard();
                    finish();
                    return;
                }
            }
            if (pendingBackAfterLogout) {
                pendingBackAfterLogout = false;
            }
            // Pops the current panel and re-shows the one below. switchLoginState pushes it again,
            // but the de-duplication leaves the stack at the popped size. Example: [phone,
            // password, bind] becomes [phone, password].
            loginStack.remove(loginStack.size() - 1);
            String loginState = loginStack.get(loginStack.size() - 1);
            if (loginState != null) {
                switchLoginState(loginState);
            } else {
                hideSoftKeyboard();
                finish();
            }
        } else {
            hideSoftKeyboard();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is fully consumed so the panel stack, not the system, decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Drops clicks that ClickUtils counts as too quick after the last one, so a double tap
        // cannot send two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.acl:
                // One button serves both modes: a visible SMS row means registration (phone,
                // password and code are checked, then the agreement), otherwise a password login.
                if (login_ll_sms_layout.getVisibility() == View.VISIBLE) {
                    String phoneNum = login_cet_phone_num.getText().toString().trim();
                    String pswd = login_cet_phone_password.getText().toString().trim();
                    String smsNum = login_cet_sms_num.getText().toString();
                    boolean isDataValid = LoginRequestHelper.checkPhoneAndPswdAndSmsCode(phoneNum, pswd, smsNum);
                    if (isDataValid) {
                        hideSoftKeyboard();
                        // The agreement is checked only after the input passes validation, so
                        // invalid input gets the helper's handling rather than this toast.
                        boolean isChecked = login_cb_declare.isChecked();
                        if (!isChecked) {
                            ToastUtils.showText((CharSequence) "请同意使用协议和隐私政策");
                            return;
                        }
                        smsLogin(phoneNum, pswd, smsNum);
                    }
                } else {
                    passwordLogin(login_cet_phone_num.getText().toString().trim(), login_cet_phone_password.getText().toString().trim());
                }
                break;
            case R.id.avq: //一键登录按钮
                // The remembered account's source picks the path: each third-party source starts
                // that SDK's authorization, while a stored phone pre-fills the number and opens
                // the password panel in password-only mode.
                String nickName = OneKeyLoginHelper.getOpenSource();
                if (nickName.equals("qq")) {
                    LoginStatistics.clickOneKeyLogin("qq");
                    thirdLoginType = "qq";
                    thirdPartyLogin(QQ.NAME);
                } else if (nickName.equals("wx")) { //微信 三方登录
                    LoginStatistics.clickOneKeyLogin("wx");
                    thirdLoginType = "wx";
                    thirdPartyLogin(Wechat.NAME);
                } else if (nickName.equals("wb")) { //微博 三方登录
                    LoginStatistics.clickOneKeyLogin("wb");
                    thirdLoginType = "wb";
                    thirdPartyLogin(SinaWeibo.NAME);
                } else if (nickName.equals("mobile")) {
                    LoginStatistics.clickOneKeyLogin("tel");
                    passwordLoginMode = true;
                    String phone = OneKeyLoginHelper.getUserPhone();
                    login_cet_phone_num.setText(phone);
                    switchLoginState(FRAGMENT_STATE_LOGIN_PASSWORD);
                }
                break;

            case R.id.avv: //其他方式
                String openSource = OneKeyLoginHelper.getOpenSource();
                if (openSource.equals("qq")) {
                    LoginStatistics.clickOtherLogin("qq");
                } else if (openSource.equals("wx")) { //微信 三方登录
                    LoginStatistics.clickOtherLogin("wx");
                } else if (openSource.equals("wb")) { //微博 三方登录
                    LoginStatistics.clickOtherLogin("wb");
                } else {
                    LoginStatistics.clickOtherLogin("tel");
                }
                // Whatever the remembered source, "other way" goes to the phone entry panel; only
                // the statistic label differs.
                switchLoginState(FRAGMENT_STATE_LOGIN_PHONE);
                break;
            case R.id.ad2: //微信 三方登录
                thirdLoginType = "wx";
                thirdPartyLogin(Wechat.NAME);
                LoginStatistics.clickLoginType("wx", 1);
                break;
            case R.id.ad1: //微博 三方登录
                thirdLoginType = "wb";
                thirdPartyLogin(SinaWeibo.NAME);
                LoginStatistics.clickLoginType("wb", 2);
                break;
            case R.id.ad0: //QQ三方登录
                thirdLoginType = "qq";
                thirdPartyLogin(QQ.NAME);
                LoginStatistics.clickLoginType("qq", 3);
                break;
            // Binding submits through the merge check, which may ask for confirmation before any
            // request.
            case R.id.ace: //绑定
                checkMergeThenSubmit();
                break;
            case R.id.acr: //下一步
                LoginStatistics.clickLoginType("tel", 0);
                // Re-checks the number with StringUtils.isPhoneNum even though the watcher only
                // enables the arrow at 11 characters.
                String phoneNum = login_cet_phone_num.getText().toString().trim();
                if (!StringUtils.isPhoneNum(phoneNum)) {
                    ToastUtils.showRes(R.string.qr);
                    return;
                }
                checkPhoneForPassword(phoneNum);
                break;
            case R.id.acz: //获取验证码
                sendLoginSms();
                break;
            case R.id.acj:
                sendBindSms();
                break;
            case R.id.acx:
                // Keeps the typed password so showPasswordLogin can restore it when
                // onActivityResult re-shows the panel.
                pendingPassword = login_cet_phone_password.getText().toString().trim();
                ForgetPswdActivity.start(OneKeyLoginActivity.this, login_cet_phone_num.getText().toString().trim(), LOGIN_CODE_FORGET_PSWD);
                break;
            //用户协议
            case R.id.ad3:
                String agreementUrl = "http://portal.example/space/user/user_agreement?header=hidden";
                WebViewActivity.launch(this, 1, agreementUrl, "星河阅读服务使用协议");
                break;
            case R.id.acy:
                String privacyPolicyUrl = "http://portal.example/help/home/privacy_policy";
                WebViewActivity.launch(this, 1, privacyPolicyUrl, "星河阅读隐私政策");
                break;
            // Tapping the background of either form only closes the keyboard.
            case R.id.acc:
                hideSoftKeyboard();
                break;
            case R.id.acd:
                hideSoftKeyboard();
                break;
            // The bind panel's "skip": the current stored user is passed to handleLoginResult,
            // which finishes the screen.
            case com.tortetor.agg.R.id.toolbarMenuTxt:
                handleLoginResult(LoginHelper.getUserData());
                break;
            default:
                break;
        }
    }

    private void showMergeConfirmDialog() {
        UserMergeConfirmDialog confirmDialog = UserMergeConfirmDialog.newInstance(mergeNickname);
        // The choice is read when the dialog closes, so dismissing it in any way other than
        // confirming submits nothing.
        confirmDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> {
            if (confirmDialog.isConfirm) {
                submitLogin();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    private void checkMergeThenSubmit() {
        KeyboardUtils.hideKeyboard(this);
        // A merge candidate exists only after a code-2 bind SMS check on the current number, since
        // BindPhoneWatcher clears it on any edit.
        if (!TextUtils.isEmpty(mergeUserId)) {
            showMergeConfirmDialog();
        } else {
            submitLogin();
        }
    }

    private void submitLogin() {
        // bindPhoneMode means no account exists yet, so the third-party credentials are sent again
        // together with the phone data. Otherwise the phone is bound to the account that is
        // already logged in.
        if (bindPhoneMode) {
            thirdPartyBind();
        } else {
            submitBindPhone();
        }
    }

    private void submitBindPhone() {
        showLoading();
        String phone = login_bind_phone_num.getText().toString().trim();
        String password = login_bind_phone_password.getText().toString().trim();
        String smsCode = login_bind_sms_num.getText().toString().trim();
        // The request is added with addDisposable, so its subscription is tied to the activity's
        // lifecycle handling.
        addDisposable(userApi.bindMobile(phone, smsCode, "", password, new ParserSubscriber() {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onResult((ObjectBean) parser, codeMsgBean);
            }

            protected void onResult(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                hideLoading();
                // The bound number is written into the local user record before the logout.
                UserBean userBean = LoginHelper.getUserData();
                if (userBean != null) {
                    userBean.user_tel = phone;
                    userBean.save();
                }
                // After a bind the user is logged out and told so. Closing that dialog then walks
                // back from the bind panel instead of finishing.
                LoginHelper.logOut(true);
                showMergeLogoutDialog();
            }

            @Override
            protected void onError(ApiException exception) {
                hideLoading();
                if (exception.getMessage() != null) {
                    ToastUtils.showMessage(exception.getMessage());
                }
            }
        }));
    }

    private void showMergeLogoutDialog() {
        UserMergeLogoutDialog dialog = UserMergeLogoutDialog.newInstance();
        // Setting the flag before handleBackPressed makes back pop the bind panel instead of
        // treating it as a skip.
        dialog.setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> {
            pendingBackAfterLogout = true;
            handleBackPressed();
        });
        dialog.show(getSupportFragmentManager(), getPageName());
    }

    private void thirdPartyLogin(String strPlatform) {
        // Does nothing, with no loading dialog, when ShareSdkUtil reports the platform as not
        // installed.
        if (ShareSdkUtil.checkPlatformInstall(this, strPlatform)) {
            Platform plat = ShareSDK.getPlatform(strPlatform);
            showLoading();
            // Created once and reused, but the listener is replaced on each call, so only the
            // latest authorization reports back.
            if (shareAuthManager == null) {
                shareAuthManager = new ShareAuthManager(this);
            }
            shareAuthManager.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // The SDK results are kept in fields because thirdPartyBind may run again
                    // later from the bind panel and needs them then.
                    thirdUserId = platform.getDb().getUserId();
                    thirdToken = platform.getDb().getToken();
                    // Cleared first so an unknown platform name or a missing expiry time sends
                    // null instead of values from an earlier attempt.
                    thirdPlatform = null;
                    thirdExpires = null;
                    if (platform.getName().equals(QQ.NAME)) {
                        thirdPlatform = "qq";
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        thirdPlatform = "wx";
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        thirdPlatform = "wb";
                    }
                    // A positive expiry time in milliseconds is sent as whole seconds; for example
                    // 90000 becomes "90". Zero or less leaves it null.
                    long typesTime = platform.getDb().getExpiresTime();
                    if (typesTime > 0) {
                        thirdExpires = String.valueOf((typesTime / 1000));
                    }
                    // The server login is requested before the local SDK account is removed; the
                    // credentials needed are already copied into fields.
                    thirdPartyBind();
                    // Removing the SDK account runs off the UI thread and only when the
                    // authorization is still valid, so the next login authorizes again.
                    new Thread(() -> {
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                    }).start();
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    // Failures and cancels also drop the SDK account; their toasts and the loading
                    // hide are posted to the UI thread with runOnUiThread.
                    platform.removeAccount(true);
                    runOnUiThread(() -> showLoginError(null));
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    platform.removeAccount(true);
                    runOnUiThread(OneKeyLoginActivity.this::showCancelToast);
                }
            });
            shareAuthManager.authorize(plat);
        }
    }

    /**
     * Results of the last third-party authorization, read by thirdPartyBind for both the first
     * login and the later bind submit.
     */
    private String thirdUserId, thirdToken, thirdExpires, thirdPlatform;

    private void thirdPartyBind() {
        String pswd = login_bind_phone_password.getText().toString().trim();
        String phoneNum = login_bind_phone_num.getText().toString().trim();
        String smsNum = login_bind_sms_num.getText().toString().trim();
        showLoading();
        // On the first call from the authorization callback, the bind fields are read as they
        // stand; from the bind panel they carry the phone, code and password.
        LoginRequestHelper.requestThirdLogin(this, userApi, thirdUserId, thirdToken, thirdExpires, thirdPlatform, null, null, phoneNum, smsNum, pswd, new LoginRequestHelperListener() {

            @Override
            public void onLoginSuccess(UserBean userBean, String loginType, String account, CodeMsgBean codeMsgBean) {
                hideLoading();
                saveLoginUser(userBean, loginType, account);
                // A returned user without a phone number is logged in already, so the bind panel
                // opens in skippable mode. A user with a number finishes the screen.
                if (TextUtils.isEmpty(userBean.user_tel)) {
                    bindPhoneMode = false;
                    switchToBindPhone();
                } else {
                    handleLoginResult(userBean);
                }
            }

            @Override
            public void onLoginError(ApiException ex) {
                hideLoading();
                // Error code 3 leads to the bind panel in bindPhoneMode, where the phone data must
                // be entered and thirdPartyBind is sent again. Any other error shows a toast.
                if (ex.code == 3) {
                    bindPhoneMode = true;
                    switchToBindPhone();
                } else {
                    showLoginError(ex);
                }
            }
        });
    }

    private void switchToBindPhone() {
        switchLoginState(FRAGMENT_STATE_BIND);
    }


    private void checkPhoneForPassword(String phoneNum) {
        hideSoftKeyboard();
        showLoading();
        // The account type is fixed to "mobile" here, while sendBindSms passes the third-party
        // type to the same check.
        userApi.checkMobile(phoneNum, "", "mobile", new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onResult((CheckUserNewPhoneBean) parser, codeMsgBean);
            }

            protected void onResult(CheckUserNewPhoneBean phoneBean, CodeMsgBean codeMsgBean) {
                // Password login applies only when the number already has an account (the check
                // returns its user). Otherwise the page asks for a new password plus an SMS code.
                passwordLoginMode = phoneBean != null && !TextUtils.isEmpty(phoneBean.user_id);
                switchLoginState(FRAGMENT_STATE_LOGIN_PASSWORD);
                hideLoading();
            }

            @Override
            protected void onError(ApiException exception) {
                ToastUtils.showText((CharSequence) exception.getMessage());
                hideLoading();
            }
        });
    }

    // 跳转找回密码前输入的密码，返回后回填
    private String pendingPassword = null;

    /**
     * Request code passed to ForgetPswdActivity and matched in onActivityResult.
     */
    private static final int LOGIN_CODE_FORGET_PSWD = 0x250;

    private void passwordLogin(String phoneNum, String pswd) {
        // Invalid input returns before any loading is shown; LoginRequestHelper.checkPhoneAndPswd
        // does the checks.
        boolean isDataValid = LoginRequestHelper.checkPhoneAndPswd(phoneNum, pswd);
        if (!isDataValid) {
            return;
        }
        hideSoftKeyboard();
        showLoading();
        LoginRequestHelper.requestPhoneLogin(OneKeyLoginActivity.this, userApi, phoneNum, pswd, null, null, new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean userBean, String loginType, String account, CodeMsgBean codeMsgBean) {
                // The loading dialog is hidden through saveLoginUser and onLoginSuccess, or
                // through showLoginError on failure.
                saveLoginUser(userBean, loginType, account);
                handleLoginResult(userBean);
            }

            @Override
            public void onLoginError(ApiException ex) {
                showLoginError(ex);
            }
        });
    }

    private void sendLoginSms() {
        // A running countdown means a code was just requested, so the tap is ignored without a
        // toast.
        if (loginCountdown != null && loginCountdown.isRunning) {
            return;
        }
        String phoneNumber = login_cet_phone_num.getText().toString().trim();
        boolean isPhoneValid = StringUtils.isPhoneNum(phoneNumber);
        if (!isPhoneValid) {
            ToastUtils.showRes(R.string.a13);
            return;
        }
        showLoading();
        // Requested with LoginRequestHelper.SEND_CODE_REGISTER, since SMS codes on this panel are
        // only used for registration.
        LoginRequestHelper.requestSendSmsCode(OneKeyLoginActivity.this, userApi, phoneNumber, LoginRequestHelper.SEND_CODE_REGISTER, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onResult((ObjectBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                hideLoading();
                ToastUtils.showText((CharSequence) exception.getMessage(true));
                // A server error with code 3 still starts the countdown, after the error text is
                // shown.
                if (exception.type == ApiException.TYPE_SERVER_ERROR && exception.code == 3) {
                    loginCountdown.start();
                }
            }

            protected void onResult(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                hideLoading();
                ToastUtils.showRes(R.string.v7);
                loginCountdown.start();
            }
        });
    }

    private CustomerCountDownTimer bindCountdown;
    private String thirdLoginType = "";

    private void sendBindSms() {
        // Uses its own countdown, so bind and login SMS timers run independently.
        if (bindCountdown != null && bindCountdown.isRunning) {
            return;
        }
        String phoneNumber = login_bind_phone_num.getText().toString().trim();
        boolean isPhoneValid = StringUtils.isPhoneNum(phoneNumber);
        if (!isPhoneValid) {
            ToastUtils.showRes(R.string.a13);
            return;
        }
        showLoading();
        // The number check here is what sends the bind code; the third-party type of the current
        // login goes with it.
        userApi.checkMobile(phoneNumber, "", thirdLoginType, new ParserSubscriber() {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onResult((CheckUserNewPhoneBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                hideLoading();
                if (exception.getMessage() != null) {
                    ToastUtils.showMessage(exception.getMessage());
                }
            }

            protected void onResult(CheckUserNewPhoneBean userNewPhoneBean, CodeMsgBean codeMsgBean) {
                ToastUtils.showRes(R.string.v7);
                // The success toast appears for any code; only codes 2 and 1 start the countdown.
                // Code 2 carries an existing account, which becomes the merge candidate only
                // outside bindPhoneMode.
                if (codeMsgBean.code == 2) {
                    bindCountdown.start();
                    if(!bindPhoneMode) {
                        mergeUserId = userNewPhoneBean.user_id;
                        mergeNickname = userNewPhoneBean.user_nickname;
                    }
                } else if(codeMsgBean.code == 1) {
                    bindCountdown.start();
                }
                hideLoading();
            }
        });
    }

    private void smsLogin(String phone, String pswd, String smsCode) {
        showLoading();
        // Registration with phone, password and SMS code; success goes to onPhoneLoginSuccess
        // rather than saveLoginUser.
        LoginRequestHelper.requestRegister(OneKeyLoginActivity.this, userApi, phone, pswd, smsCode, new LoginRequestHelperListener() {

            @Override
            public void onLoginSuccess(UserBean userBean, String loginType, String account, CodeMsgBean codeMsgBean) {
                onPhoneLoginSuccess(userBean, account);
            }

            @Override
            public void onLoginError(ApiException ex) {
                hideLoading();
                ToastUtils.showText((CharSequence) ex.getMessage());
            }
        });
    }

    // ===============回调================

    private void onLoginSuccess(String thirdLoginType) {
        // Shared tail of the successful logins: hides loading, binds the stored push token as the
        // push alias, then records the login.
        hideLoading();
        String pushToken = SpUtils.getInstance().getString("push_token");
        PushManager.getInstance().bindAlias(this, pushToken);
        trackLogin(thirdLoginType);
    }

    //保存登录用户
    private void saveLoginUser(UserBean userBean, String loginType, String account) {
        // Set even when userBean is null, so onSessionEnd still refreshes the credit and
        // onLoginSuccess still runs.
        loginSucceeded = true;
        if (userBean != null) {
            // The old local user record is deleted before saving, so only the new user stays
            // stored, and OneKeyLoginHelper keeps this account for the history panel next time.
            LoginHelper.delUserData();
            userBean.save();
            OneKeyLoginHelper.write(userBean.userId, loginType, userBean.userNickname, userBean.userAvatar, account);
        }
        onLoginSuccess(loginType);
    }

    private void handleLoginResult(UserBean userBean) {
        // Both branches finish and show the same toast. Only a user who fails the nickname and
        // isRegister test also triggers DialogQueue.show().
        if (userBean != null && userBean.userNickname != null && (userBean.isRegister)) {
            finish();
            ToastUtils.showRes(R.string.qy);
        } else {
            finish();
            ToastUtils.showRes(R.string.qy);
            DialogQueue.getInstance().show();
        }
    }

    /**
     * Used when the forgot-password screen reports resultCode 1: the screen completes as a phone
     * login.
     */
    private void finishWithMobileLogin() {
        this.onLoginSuccess("mobile");
        finish();
        DialogQueue.getInstance().show();
    }

    private void onPhoneLoginSuccess(UserBean userBean, String account) {
        // Set before the null check, so onSessionEnd takes the phone path even without a returned
        // user; the credit dialog then appears only if welfareCredit was set.
        phoneLoginSucceeded = true;
        if (userBean != null) {
            ToastUtils.showRes(R.string.uf);
            LoginHelper.delUserData();
            userBean.save();
            OneKeyLoginHelper.write(userBean.userId, "mobile", userBean.userNickname, userBean.userAvatar, account);
            // Kept for onSessionEnd, which shows the credit dialog once this activity is
            // destroyed.
            welfareCredit = userBean.welfareCreditBean;
        }
        onLoginSuccess("mobile");
        LoginStatistics.phoneLoginSuccess(account, origin);
        finish();
        DialogQueue.getInstance().show();
    }

    public void showLoginError(ApiException e) {
        hideLoading();
        // A null exception, as from the SDK error callback, falls back to the generic login error
        // string.
        ToastUtils.showText(e != null ? e.getMessage() : (CharSequence) getString(com.tortetor.agg.R.string.error_login));
    }

    private void showCancelToast() {
        hideLoading();
        ToastUtils.showRes(R.string.qn);
    }

    private void trackLogin(String event) {
        // The statistic label for "mobile" is "phone"; third-party codes are passed through
        // unchanged.
        LoginStatistics.loginSuccess(event.equals("mobile") ? "phone" : event);
        CrashReport.setUserId(LoginHelper.getUserId());
        //清空本地阅读历史
        SugarRecord.deleteAll(HistoryBean.class);
        // Posts result code 10001 with loginTag through RxBus, then uploads local reading
        // statistics.
        RxBus.post(new ResponseStatus().setResult(10001, loginTag));
        ReadStatistics.uploadLocal(true);
    }

    // 显示上次登录方式的文字和图标

    private void showLoginTypeHint(String loginType, TextView text, ImageView icon) {
        String loginTypeDes, thirdLoginType = loginType;
        // Maps the stored source code to a label and icon for the history panel.
        if (thirdLoginType.equals("qq")) { //qq 登录
            loginTypeDes = "QQ";
            icon.setImageResource(R.mipmap.n2);
        } else if (thirdLoginType.equals("wx")) { //微信
            loginTypeDes = "微信";
            icon.setImageResource(R.mipmap.n4);
        } else if (thirdLoginType.equals("wb")) { //微博
            loginTypeDes = "微博";
            icon.setImageResource(R.mipmap.n3);
        } else if (thirdLoginType.equals("mobile")) { //手机号登录
            loginTypeDes = "手机号";
            icon.setImageResource(R.mipmap.n1);
        } else {
            // An unknown source gets an empty label, and image resource 0, which clears the icon.
            loginTypeDes = "";
            icon.setImageResource(0);
        }
        // The label is filled into the string resource's format placeholder.
        String contents = String.format(getString(R.string.u9), loginTypeDes);
        text.setText(contents);
    }

    // =================点击和输入监听===================

    private void bindListeners() {
        login_and_register_phone.setOnClickListener(this);
        login_and_register_password.setOnClickListener(this);
        third_btn_one_key_login.setOnClickListener(this);
        third_tv_other_login_type.setOnClickListener(this);
        login_tv_third_wx.setOnClickListener(this);
        login_tv_third_wb.setOnClickListener(this);
        login_tv_third_qq.setOnClickListener(this);
        login_iv_next.setOnClickListener(this);
        login_tv_send_sms.setOnClickListener(this);
        login_tv_find_pswd.setOnClickListener(this);
        login_tv_use_protocol.setOnClickListener(this);
        login_tv_privacy_policy.setOnClickListener(this);
        login_btn_ok.setOnClickListener(this);
        loginPhoneWatcher = new LoginPhoneWatcher();
        login_cet_phone_num.addTextChangedListener(loginPhoneWatcher);
        loginPasswordWatcher = new LoginPasswordWatcher();
        login_cet_phone_password.addTextChangedListener(loginPasswordWatcher);
        loginSmsWatcher = new LoginSmsWatcher();
        login_cet_sms_num.addTextChangedListener(loginSmsWatcher);
        bindPhoneWatcher = new BindPhoneWatcher();
        login_bind_phone_num.addTextChangedListener(bindPhoneWatcher);
        bindSmsWatcher = new BindSmsWatcher();
        login_bind_sms_num.addTextChangedListener(bindSmsWatcher);
        bindPasswordWatcher = new BindPasswordWatcher();
        login_bind_phone_password.addTextChangedListener(bindPasswordWatcher);
        login_bind_send_sms.setOnClickListener(this);
        login_bind_btn_ok.setOnClickListener(this);
    }

    private TextWatcher bindPhoneWatcher;

    private BindSmsWatcher bindSmsWatcher;
    private LoginPhoneWatcher loginPhoneWatcher;
    private LoginSmsWatcher loginSmsWatcher;

    private LoginPasswordWatcher loginPasswordWatcher;

    /**
     * The trimmed length counts, so spaces at the ends don't count toward the eight-character
     * minimum.
     */
    private void updateLoginButtonState() {
        if (passwordLoginMode) {
            int pswdLength = login_cet_phone_password.getText().toString().trim().length();
            if (pswdLength >= 8) {
                login_btn_ok.setEnabled(true);
                return;
            }
        } else {
            int pswdLength = login_cet_phone_password.getText().toString().trim().length();
            int smsNumLength = login_cet_sms_num.getText().toString().trim().length();
            // Registration needs both: for example an 8-character password with a 5-digit code
            // leaves the button disabled until the sixth digit.
            if (pswdLength >= 8 && smsNumLength == 6) {
                login_btn_ok.setEnabled(true);
                return;
            }
        }
        login_btn_ok.setEnabled(false);
    }

    private void updateBindButtonState() {
        String password = login_bind_phone_password.getText().toString().trim();
        String phoneNumber = login_bind_phone_num.getText().toString().trim();
        String smsCode = login_bind_sms_num.getText().toString().trim();
        boolean isPhoneValid = StringUtils.isPhoneNum(phoneNumber);
        // All three must hold: a number StringUtils.isPhoneNum accepts, a trimmed password of at
        // least 8 characters, and an SMS code of exactly 6 characters.
        if (isPhoneValid && password.length() >= 8 && smsCode.length() == 6) {
            login_bind_btn_ok.setEnabled(true);
        } else {
            login_bind_btn_ok.setEnabled(false);
        }
    }

    private BindPasswordWatcher bindPasswordWatcher;

    private void adjustHintSize(ClearEditText editText) {
        if (editText != null) {
            // An empty field shows its hint at 12dip; any text, ignoring spaces at the ends,
            // switches to 16dip.
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    //加载loading
    public void showLoading() {
        // Posted to the UI thread so SDK callbacks can call it. It skips a finishing activity and
        // never stacks a second dialog.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialog(OneKeyLoginActivity.this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    private void hideLoading() {
        // Runs on the calling thread, unlike showLoading, and drops the reference so the next
        // showLoading builds a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*通知ui*/
    private void notifyLoginResult() {
        // The application-wide listener gets success or cancel from the real login state at
        // closing time.
        if (WeiBoAnimeApplication.gContext.loginListenr != null) {
            if (LoginHelper.isLogin()) {
                WeiBoAnimeApplication.gContext.loginListenr.onLoginSuccess();
            } else {
                WeiBoAnimeApplication.gContext.loginListenr.onLoginCancel();
            }
            // Cleared after one call so the listener fires at most once.
            WeiBoAnimeApplication.gContext.loginListenr = null;
        }
    }

    private void pushLoginState(String loginState) {
        // Recreated when null, which onDestroy causes by clearing the stack.
        if (loginStack == null) {
            loginStack = new ArrayList<>();
        }
        // Removes the earlier copy of the state before appending, so re-entering a panel moves it
        // to the top instead of duplicating it.
        Iterator<String> iterator = loginStack.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (item.equals(loginState)) {
                iterator.remove();
            }
        }
        loginStack.add(loginState);
    }

    private void showSoftKeyboard(ClearEditText clearEditText) {
        if (clearEditText != null) {
            KeyboardUtils.showKeyboard(clearEditText);
        }
    }

    private void hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void finish() {
        // Every finish() call, the back path included, reports the login outcome.
        super.finish();
        notifyLoginResult();
    }

    /**
     * Closes without reporting, for the older instance that onCreate replaces.
     */
    public void finishSilently() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed whenever the screen stops, so it doesn't outlive the
        // activity being visible.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs first so the credit dialog or refresh follows the outcome flags set during this
        // screen.
        onSessionEnd();
        hideLoading();
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        // Countdowns are cancelled so they stop updating the SMS buttons.
        if (loginCountdown != null) {
            loginCountdown.cancel();
        }
        if (bindCountdown != null) {
            bindCountdown.cancel();
        }
        // Each watcher is detached before its field reference is cleared.
        if (login_cet_phone_num != null) {
            if (loginPhoneWatcher != null) {
                login_cet_phone_num.removeTextChangedListener(loginPhoneWatcher);
            }
            login_cet_phone_num = null;
        }

        if (login_cet_phone_password != null) {
            if (loginPasswordWatcher != null) {
                login_cet_phone_password.removeTextChangedListener(loginPasswordWatcher);
            }
            login_cet_phone_password = null;
        }

        if (login_cet_sms_num != null) {
            if (loginSmsWatcher != null) {
                login_cet_sms_num.removeTextChangedListener(loginSmsWatcher);
            }
            login_cet_sms_num = null;
        }

        if (login_bind_phone_num != null) {
            if (bindPhoneWatcher != null) {
                login_bind_phone_num.removeTextChangedListener(bindPhoneWatcher);
            }
            login_bind_phone_num = null;
        }

        if (login_bind_sms_num != null) {
            if (bindSmsWatcher != null) {
                login_bind_sms_num.removeTextChangedListener(bindSmsWatcher);
            }
            login_bind_sms_num = null;
        }

        if (login_bind_phone_password != null) {
            if (bindPasswordWatcher != null) {
                login_bind_phone_password.removeTextChangedListener(bindPasswordWatcher);
            }
            login_bind_phone_password = null;
        }

        if (loginStack != null) {
            loginStack.clear();
            loginStack = null;
        }
    }

    protected void onSessionEnd() {
        // The phone path wins when both flags are set; it shows a dialog only when a credit was
        // returned, and never falls back to the refresh.
        if (phoneLoginSucceeded) {
            if (welfareCredit != null) {
                LoginAddCreditHelper.showDialog(welfareCredit, "");
            }
        } else if (loginSucceeded) {
            LoginAddCreditHelper.refreshLoginAddCredit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_CODE_FORGET_PSWD: {
                // resultCode 1 completes the login. Otherwise, if the password panel is still
                // current, it is shown again so the saved password is refilled.
                if (resultCode == 1) {
                    finishWithMobileLogin();
                } else if (loginState.equals(FRAGMENT_STATE_LOGIN_PASSWORD)) {
                    switchLoginState(FRAGMENT_STATE_LOGIN_PASSWORD);
                }
                break;
            }
        }
    }

    private class BindPhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing the number clears the code, because a code sent earlier belongs to the old
            // number.
            login_bind_sms_num.setText("");
            // Any merge candidate came from the old number, so it is dropped too.
            if(!TextUtils.isEmpty(mergeUserId)) {
                mergeUserId = "";
                mergeNickname = "";
            }
            updateBindButtonState();
            adjustHintSize(login_bind_phone_num);
        }
    }

    private class BindSmsWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            adjustHintSize(login_bind_sms_num);
            updateBindButtonState();
        }
    }

    private class LoginPhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field hides the third-party options and shows the next arrow.
            String phoneStr = login_cet_phone_num.getText().toString().trim();
            if (!phoneStr.isEmpty()) {
                hideViews(login_ll_other_title_layout, login_rl_other_type_layout);
                showViews(login_iv_next);
                // Only an exact length of 11 enables the arrow: 10 characters stay disabled, the
                // 11th enables it, and a 12th disables it again.
                boolean isPhoneValid = login_cet_phone_num.getText().toString().trim().length() == 11;
                login_iv_next.setEnabled(isPhoneValid);
            } else {
                showViews(login_ll_other_title_layout, login_rl_other_type_layout);
                hideViews(login_iv_next);
                login_iv_next.setEnabled(false);
            }
            adjustHintSize(login_cet_phone_num);
        }
    }

    private class LoginPasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon beside the password field switches between two images depending on whether
            // the trimmed text is empty.
            if (login_cet_phone_password.getText().toString().trim().isEmpty()) {
                login_iv_ink.setImageResource(R.mipmap.mx);
            } else {
                login_iv_ink.setImageResource(R.mipmap.my);
            }
            adjustHintSize(login_cet_phone_password);
            updateLoginButtonState();
        }
    }

    private class BindPasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            adjustHintSize(login_bind_phone_password);
            updateBindButtonState();
        }
    }

    private class LoginSmsWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            adjustHintSize(login_cet_sms_num);
            updateLoginButtonState();
        }
    }

    @Override
    public String getPageName() {
        return "登录注册页";
    }
}

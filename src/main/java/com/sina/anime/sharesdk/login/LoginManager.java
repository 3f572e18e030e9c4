/*
 * Runs the app's login flows: SMS code requests, phone and password login, one-key carrier login,
 * and QQ, WeChat or Weibo authorization through ShareSDK followed by a server login through
 * LoginRequestHelper. Most flows show a loading dialog on mActivity, and the async callbacks check
 * checkActivity() before touching the UI. The successful flows end in loginSuccess, which stores
 * the user, shows a toast, closes the login or auth page, notifies RxBus and the application's
 * login listener, then deals with welfare credit. The constructor registers application lifecycle
 * callbacks that let a manager built without an activity adopt the carrier auth page, and
 * recycle() runs when that activity is destroyed. After recycle(), mActivity and mUserService are
 * null, so the instance methods that use them need a manager that has not been recycled.
 */
package com.sina.anime.sharesdk.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.credit.LoginAddCreditHelper;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.fragment.login.LoginBindTelFragment;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.ShareSdkUtil;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.utils.tu.PointLogLoginUtils;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginManager {
    /**
     * Values for the smsType argument of requestSendCode, which forwards them unchanged to
     * requestVerifyCode.
     */
    public static final String SMS_BIND_TEL = "bind_tel";
    public static final String SMS_LOGIN = "verify_tel";
    public static final String SMS_CHANGE_PASSWORD = "change_password";

    /**
     * Set by loginSuccess to the source of the last login, such as "mobile", "qq", "wx" or "wb".
     */
    private String mOpenSource;
    private UserBean mLoginUserBean;
    /**
     * mLoginTag is posted with RxBus result 10001 and handed to the bind-phone page; h5origin goes
     * to the register point log and to that page as well.
     */
    private String mLoginTag, h5origin;

    /**
     * 为true时, recycle不清理 WeiBoAnimeApplication.gContext.loginListenr
     */
    private boolean ignoreClearLoginListener;
    /**
     * Set by showAwardDialog; when it is set and the listener is not kept, recycle() also asks for
     * a user info refresh.
     */
    private boolean registeredAwardDialogShowed;

    /**
     * Created in the constructor and set to null by recycle().
     */
    private UserRequest mUserService;

    private Activity mActivity;
    /**
     * Created on first display and reused afterwards, because hiding only dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * Lets a manager built with a null activity adopt the login page opened for it, and recycles
     * the manager when that page is destroyed. The application holds these callbacks, and so this
     * manager, until recycle() or a failed pre-login in openLoginAuth unregisters them.
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // Only a manager that has no activity adopts one, and it takes the first created
            // activity whose simple class name is one of these four names; once mActivity is set,
            // later activities are ignored.
            if (mActivity == null && (activity.getClass().getSimpleName().equals("CmccLoginActivity") || activity.getClass().getSimpleName().equals("LoginAuthActivity")
                    || (activity.getClass().getSimpleName().equals("ShanYanOneKeyActivity")) || activity.getClass().getSimpleName().equals("CTCCPrivacyProtocolActivity"))) {
                mActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Fires only for the activity this manager holds, so a null-activity manager that
            // never adopted a page never recycles here.
            if (activity == mActivity) {
                recycle();
            }
        }
    };

    public LoginManager(Activity activity, String loginTag, String h5origin) {
        this.mLoginTag = loginTag;
        this.mActivity = activity;
        this.h5origin = h5origin;
        // Requests are bound to the activity when it implements DisposableHost; otherwise they run
        // with a null host.
        mUserService = new UserRequest(activity instanceof DisposableHost ? (DisposableHost) activity : null);
        // From here the application holds the callbacks, and through them this manager.
        WeiBoAnimeApplication.gContext.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 登录成功
     *
     * @param openSource "mobile" and other
     */
    public void loginSuccess(@NonNull UserBean bean, String openSource, CodeMsgBean codeMsgBean) {
        // Delegates with slientMsg set to false.
        loginSuccess(bean, openSource, codeMsgBean, false);
    }

    public boolean checkActivity(){
        // Every async callback in this class uses this guard, so UI work is skipped once the
        // activity is gone or finishing.
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * 释放资源
     */
    public void recycle() {
        // The flag is set before control passes to a separate bind-phone LoginActivity, so the
        // global listener survives for the login finished there.
        if (!ignoreClearLoginListener) {
            WeiBoAnimeApplication.gContext.loginListenr = null;
            if (registeredAwardDialogShowed) {
                UserInfoRequestUtil.requestRefreshUserInfo(null, null);
            }
        }
        // Unregistering drops the application's reference to this manager; the fields are cleared
        // after it.
        WeiBoAnimeApplication.gContext.unregisterActivityLifecycleCallbacks(callbacks);
        mActivity = null;
        mUserService = null;
        loadingDialog = null;
        mLoginUserBean = null;
    }


    /**
     * 请求验证码
     */
    public void requestSendCode(String tel, String smsType, Runnable runnableSuccess) {
        // Shows the dialog by posting to the UI thread; both subscriber callbacks dismiss it
        // before reporting.
        showLoadingDialog();

        ParserSubscriber<ObjectBean> subscriber = new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(ApiException e) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();

                ToastUtils.showShort(e.getMessage());

                // type 3 且 code 3 时按成功流程继续
                if (e.type == ApiException.TYPE_SERVER_ERROR && e.code == 3) {
                    if (runnableSuccess != null) {
                        runnableSuccess.run();
                    }
                }
            }

            @Override
            protected void onSuccess(ObjectBean bean, CodeMsgBean cmb) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();

                ToastUtils.showShortRes(R.string.send_code_push_ok);
                if (runnableSuccess != null) {
                    runnableSuccess.run();
                }
            }
        };
        // On success a toast is shown and runnableSuccess runs; on an error the server message is
        // toasted.
        mUserService.requestVerifyCode(subscriber, tel, smsType);
    }

    /**
     * 请求第三方登录
     */
    public void requestThridLogin(String openId, String openOauthToken, String openExpiresTime, String openSource) {
        // Returns before the dialog is shown, so an invalid activity leaves no dialog behind.
        if (!checkActivity()){
            return;
        }
        showLoadingDialog();
        LoginRequestHelperListener listener = new LoginRequestHelperListener() {
            @Override
            public void onLoginError(ApiException e) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();

                // 需要绑定手机
                if (e.code == 3) {
                    startToBindActivity(null, openSource, openId, openOauthToken, openExpiresTime);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onLoginSuccess(UserBean userBean, String openSource, String comeFrom
                    , CodeMsgBean codeMsgBean) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();
                // 未绑定手机号
                if (TextUtils.isEmpty(userBean.user_tel)) {
                    // Hands the returned user to the bind page together with the credentials, so
                    // the binding can go on for that account.
                    startToBindActivity(userBean, openSource, openId, openOauthToken, openExpiresTime);
                } else {
                    loginSuccess(userBean, openSource, codeMsgBean);
                }
            }
        };
        // Sends only the third-party credentials and source; the remaining optional arguments are
        // null.
        LoginRequestHelper.requestThirdLogin(mActivity, mUserService, openId, openOauthToken, openExpiresTime, openSource, null, null, null, null, null,listener);
    }


    /**
     * 手机号登录
     */
    public void exePhoneLogin(String tel, String password, String oneToken, String oneTokenIsvalid) {
        exePhoneLogin(tel, password, oneToken, oneTokenIsvalid, null);
    }

    public void exePhoneLogin(String tel, String password, String oneToken, String oneTokenIsvalid
            , LoginRequestHelperListener loginRequestHelperListener) {

        showLoadingDialog();
        LoginRequestHelperListener listener = new LoginRequestHelperListener() {
            @Override
            public void onLoginError(ApiException e) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();

                // A caller's listener replaces the default error toast; the loading dialog has
                // already been dismissed.
                if (loginRequestHelperListener != null){
                    loginRequestHelperListener.onLoginError(e);
                }else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onLoginSuccess(UserBean userBean, String openSource, String comeFrom, CodeMsgBean codeMsgBean) {
                if (!checkActivity()){
                    return;
                }
                dismissLoadingDialog();


                // The internal success handling runs before the caller's listener, so the caller
                // sees the state after the login page has been closed and the listener notified.
                loginSuccess(userBean, openSource, codeMsgBean);

                if (loginRequestHelperListener != null){
                    loginRequestHelperListener.onLoginSuccess(userBean,openSource,comeFrom,codeMsgBean);
                }
            }
        };

        LoginRequestHelper.requestPhoneLogin(mActivity, mUserService, tel, password, oneToken, oneTokenIsvalid, listener);
    }

    /**
     * Logs in with only the carrier token, with no phone number or password, and uses the SDK's
     * own loading indicator in place of loadingDialog, hiding it on both outcomes.
     */
    private void exeOneKeyPhoneLogin(String resultToken) {
        LoginRequestHelperListener listener = new LoginRequestHelperListener() {
            @Override
            public void onLoginSuccess(UserBean userBean, String openSource, String comeFrom
                    , CodeMsgBean codeMsgBean) {
                if (!checkActivity()){
                    return;
                }
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                loginSuccess(userBean, openSource, codeMsgBean);
            }

            @Override
            public void onLoginError(ApiException e) {
                if (!checkActivity()){
                    return;
                }
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                ToastUtils.showShort(e.getMessage());
            }
        };
        LoginRequestHelper.requestPhoneLogin(mActivity, mUserService, null, null, resultToken, null
                , listener);
    }

    /**
     * 第三方授权流程
     */
    public void exeThirdAuthorAndLogin(String name) {
        exeThirdAuthorAndLogin(name, false);
    }

    /**
     * 第三方授权流程
     */
    public void exeThirdAuthorAndLogin(String name, boolean isActionOneKeyLogin) {
        // Records which platform button was tapped; the one-key page and the normal login page use
        // separate point logs.
        if (!isActionOneKeyLogin) {
            if (name.equals(Wechat.NAME)) {
                PointLogLoginUtils.click_login_type("wx", 2);
            } else if (name.equals(SinaWeibo.NAME)) {
                PointLogLoginUtils.click_login_type("wb", 3);
            } else if (name.equals(QQ.NAME)) {
                PointLogLoginUtils.click_login_type("qq", 1);
            }
        } else {
            if (name.equals(Wechat.NAME)) {
                PointLogLoginUtils.click_one_key_click("wx");
            } else if (name.equals(SinaWeibo.NAME)) {
                PointLogLoginUtils.click_one_key_click("wb");
            } else if (name.equals(QQ.NAME)) {
                PointLogLoginUtils.click_one_key_click("qq");
            }
        }

        // Returns before any dialog is shown, so nothing needs to be dismissed when the platform
        // app is missing.
        if (!ShareSdkUtil.checkPlatformInstall(mActivity, name)) {
            return;
        }

        hiddenSoftInput();
        //拿到platform
        Platform plat = ShareSDK.getPlatform(name);
        showLoadingDialog();
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform actionPlatform, int action, HashMap<String, Object> result) {
                if (checkActivity()){

                    String openSource = null;

                    if (actionPlatform.getName().equals(QQ.NAME)) {
                        openSource = "qq";
                    } else if (actionPlatform.getName().equals(Wechat.NAME)) {
                        openSource = "wx";
                    } else if (actionPlatform.getName().equals(SinaWeibo.NAME)) {
                        openSource = "wb";
                    }

                    String openId = actionPlatform.getDb().getUserId();
                    String oauthToken = actionPlatform.getDb().getToken();
                    long expiresTime = actionPlatform.getDb().getExpiresTime();
                    // ShareSDK gives milliseconds and the server gets seconds: 3600000 becomes
                    // "3600", while zero or a negative value becomes null.
                    String openExpiresTime = expiresTime > 0 ? String.valueOf(expiresTime / 1000) : null;
                    String finalOpenSource = openSource;
                    // Posted to the UI thread because loginWithThird shows and dismisses dialogs.
                    mActivity.runOnUiThread(() -> loginWithThird(openId, oauthToken, openExpiresTime, finalOpenSource));
                }
                // The credentials have already been read above, so the stored authorization is
                // removed on a background thread whether or not the activity is still alive.
                new Thread(() -> {
                    if (actionPlatform.isAuthValid()) {//如果授权了，移除授权
                        actionPlatform.removeAccount(true);
                    }
                }).start();
            }

            @Override
            public void onCancel(Platform actionPlatform, int action) {
                //取消授权
                actionPlatform.removeAccount(true);
                // On cancel the error toast is shown only when the activity is still usable.
                if (checkActivity()) {
                    mActivity.runOnUiThread(() -> onAuthError());
                }
            }

            @Override
            public void onError(Platform actionPlatform, int action, Throwable throwable) {
                //执行失败
                actionPlatform.removeAccount(true);
                if (checkActivity()) {
                    mActivity.runOnUiThread(() -> onAuthFailed());
                }
            }
        });
        // Stored authorization is cleared first, so showUser asks for authorization again.
        if (plat.isAuthValid()) {//如果授权了，移除授权
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);  //设置false表示使用SSO授权方式
        plat.showUser(null);//执行登录
    }

    /**
     * Cancel and failure dismiss the dialog and show the same error text.
     */
    private void onAuthError(){
        dismissLoadingDialog();
        ToastUtils.showShortRes(R.string.error_login);
    }

    private void onAuthFailed(){
        dismissLoadingDialog();
        ToastUtils.showShortRes(R.string.error_login);
    }

    // 第三方逻辑
    private void loginWithThird(String uid, String token, String expirestime, String openSource) {
        requestThridLogin(uid, token, expirestime, openSource);
    }


    public void loginSuccess(@NonNull UserBean bean, String openSource, CodeMsgBean codeMsgBean
            , boolean slientMsg) {
        // Despite the annotation, a null bean returns here with no toast, log or navigation.
        if(bean == null) return;

        mLoginUserBean = bean;
        mOpenSource = openSource;

        // handleLoginListener later branches on LoginHelper.isLogin(), so this call must come
        // first.
        LoginHelper.loginSuccess(mActivity, bean, openSource);

        String msg = null;
        if (codeMsgBean != null && !TextUtils.isEmpty(codeMsgBean.message)) {
            msg = codeMsgBean.message;
        }

        // The register path is taken only for a new user who used "mobile"; a new user with
        // openSource "qq" takes the else branch and logs login_success("qq").
        if (mLoginUserBean.isRegister && "mobile".equals(openSource)) {
            ToastUtils.showShortRes(R.string.registered_ok);
            PointLogLoginUtils.register_success(mLoginUserBean.user_tel, h5origin);
        } else {

            // A non-empty server message is preferred over the default success string.
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? mActivity.getString(R.string.login_success) : msg);

            // "mobile" is reported as "phone", and every other source is reported as it is.
            PointLogLoginUtils.login_success("mobile".equals(openSource) ? "phone" : openSource);
        }

        // Closes the login page itself, or the one-key auth page when the flow came from somewhere
        // else.
        if(mActivity instanceof LoginActivity){
            mActivity.finish();
        }else{
            finishAuthActivity();
        }

        // 通知登录回调
        handleLoginListener();

        // Welfare handling runs last, after the listeners have been notified.
        getWelfare();
    }

    /**
     * 通知登录结果回调
     */
    public void handleLoginListener() {
        // Subscribers get result 10001 with mLoginTag so they can tell which request finished; the
        // listener is cleared after either branch, so it fires at most once.
        if (LoginHelper.isLogin()) {
            ResponseStatus status = new ResponseStatus();
            status.setResult(10001, mLoginTag);
            RxBus.post(status);
            if(WeiBoAnimeApplication.gContext.loginListenr != null) {
                WeiBoAnimeApplication.gContext.loginListenr.onLoginSuccess();
            }
        } else {
            if(WeiBoAnimeApplication.gContext.loginListenr != null) {
                WeiBoAnimeApplication.gContext.loginListenr.onLoginCancel();
            }
        }
        WeiBoAnimeApplication.gContext.loginListenr = null;
    }

    /**
     * 跳转去绑定手机页面, userBean 可为 null
     */
    public void startToBindActivity(UserBean userBean, String openSource, String uid
            , String token, String openExpiresTime) {
        // Requires mActivity to be non-null.
        if (mActivity.isFinishing()) {
            return;
        }
        // 在LoginActivity中直接切换到绑定手机页面
        if (mActivity instanceof LoginActivity) {
            ((LoginActivity)mActivity).startToFragment(LoginBindTelFragment.newInstance(
                    userBean,openSource,uid,token,openExpiresTime));
        } else {
            //此处防止回调被提前释放
            setIgnoreClearLoginListener(true);
            // The new LoginActivity takes over the flow, and the auth page is closed after it is
            // started.
            LoginActivity.startBindTel(mActivity, mLoginTag,h5origin,userBean,openSource,uid
                    ,token,openExpiresTime);
            finishAuthActivity();
        }
    }

    private void getWelfare() {
        if (mLoginUserBean == null) {
            return;
        }
        // Pending welfare is shown as a dialog and nothing more; only when there is none is the
        // credit refreshed.
        if (mLoginUserBean.welfareCreditBean != null && mLoginUserBean.welfareCreditBean.hasWelfare()) {
            LoginAddCreditHelper.showDialog(mLoginUserBean.welfareCreditBean,"");
            return;
        }
        LoginAddCreditHelper.refreshLoginAddCredit();
    }

    /**
     * 显示注册奖励弹窗
     */
    public void showAwardDialog(String awardTitle, String awardBtnText) {
        // Set before the dialog is built, so a later recycle() refreshes user info even if the
        // dialog is never shown.
        registeredAwardDialogShowed = true;

        // The bottom close button is shown only when the activity is already finishing.
        NormalDialog dialog = NormalDialog.newInstance(new NormalDialog.Setting().setText1
                (StringUtils.makeParenthesisHighLight(awardTitle, 0xFFFF6680))
                .setBtn2(awardBtnText).setBtnStyle2(NormalDialog.Setting.getBgRedBtn())
                .setTopImgRes(R.mipmap.dialog_pay_mobi_head).setShowBottomClose
                        (mActivity.isFinishing())
                , null, null);
        DialogQueue.getInstance().add(dialog, DialogPriority.IMMEDIATE);
        // The queue is shown now only while the activity is alive or a main activity exists;
        // otherwise the dialog waits in the queue.
        if (!mActivity.isFinishing() || AppManager.getAppManager().hasMainActivity()) {
            DialogQueue.getInstance().show();
        }
    }

    /**
     * 显示loading
     */
    public void showLoadingDialog() {
        // Posting lets callers on any thread use this; mActivity must be non-null.
        mActivity.runOnUiThread(() -> displayLoadingDialog());
    }

    public void dismissLoadingDialog() {
        mActivity.runOnUiThread(() -> hideLoadingDialog());
    }

    private void hideLoadingDialog() {
        // A finishing activity keeps whatever dialog state it has.
        if (mActivity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private boolean isLoadingDialog() {
        return (loadingDialog != null && loadingDialog.isShowing());
    }

    private void displayLoadingDialog() {
        if (mActivity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // The dialog cannot be canceled by touch or back, so it closes only through
            // hideLoadingDialog.
            loadingDialog = DiaLogHelper.showCirleLoadingDialog(mActivity);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The keyboard is hidden every time the dialog is displayed, even if it was already
        // showing.
        hiddenSoftInput();
    }

    /**
     * 收回软键盘
     */
    public void hiddenSoftInput() {
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(EditText v) {
        // The keyboard is not shown while the loading dialog is up.
        if (mActivity.isFinishing() || isLoadingDialog()) {
            return;
        }

        // Prefers the window's currently focused view and falls back to v when nothing has focus.
        View view = mActivity.getWindow().getDecorView().findFocus();
        if (view == null) {
            view = v;
        }
        KeyboardUtils.showSoftInput(view);
    }

    /**
     * 一键登录界面
     *
     * @param fail    预登录失败时执行
     * @param success 预登录成功时执行
     */
    public static void openLoginAuth(Context context, String tag, String h5origin, Runnable fail, Runnable success) {
        // Built with a null activity; its lifecycle callbacks adopt the carrier auth page once it
        // opens.
        LoginManager manager = new LoginManager(null, tag, h5origin);

        // 设置授权页配置
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OnKeyLoginConfig.getCJSConfig(context, tag, h5origin, manager));

        // 因为异步,加loadingDialog,完成后消失
        Dialog loadingDiaog = DiaLogHelper.showCirleLoadingDialog(context);

        // 根据ResultCode判断结果, 异步回调
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            // Pre-login succeeded when the code is 1000; any other code runs fail.
            if (code == 1000) {
                if (null != success){
                    success.run();
                }
            }else{
                // No auth page will open, so nothing is left for the callbacks to adopt.
                WeiBoAnimeApplication.gContext.unregisterActivityLifecycleCallbacks(manager.callbacks);
                if (null != fail){
                    fail.run();
                }
            }
            loadingDiaog.dismiss();
        }, (code, result) -> {
            // ResultCode为1000则表示获取Token成功
            if (code == 1000) {
                try {
                    // The token is read from the "token" key of the JSON result; a parse failure
                    // is caught and no login is requested.
                    JSONObject jsonObject = new JSONObject(result);
                    String resultToken = jsonObject.getString("token");
                    manager.exeOneKeyPhoneLogin(resultToken);
                } catch (JSONException e) {
                }
            } else if (code == 1011) {
                // No login happened here, so LoginHelper.isLogin() decides whether the listener
                // gets onLoginSuccess or onLoginCancel.
                manager.handleLoginListener();
            } else {
                // Other codes only hide the SDK's loading indicator, and the auth page stays open.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }
            LogUtils.log(String.format("一键登录登录结果 %d %s",code,result));
        });
    }

    /**
     * Set to true before handing off to the bind page so that recycle() keeps the global login
     * listener.
     */
    public void setIgnoreClearLoginListener(boolean ignoreClearLoginListener) {
        this.ignoreClearLoginListener = ignoreClearLoginListener;
    }

    public static void finishAuthActivity(){
        // Static, so callers can close the one-key auth page without a manager instance.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}

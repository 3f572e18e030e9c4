/*
 * Settings screen that covers the Wi-Fi-only download switch, cache clearing, app upgrade checks,
 * push-notification preferences, store rating, sign-in or sign-out, account deletion and related
 * screens. configViews seeds the switch and version text and subscribes twice to RxBus so that
 * login-state events refresh the sign-out row. Push switch states are fetched when the screen
 * opens online and logged in, and again whenever the push settings screen returns; they are
 * written into shared preferences. Upgrade checks show a loading dialog and fetch device info
 * once, caching it for later checks. Signing out confirms first, then requests a server-side
 * clear, logs out locally and closes the screen.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.bean.user.PushSwitchBean;
import com.sina.anime.control.update.AppUpgradeHelper;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.utils.ImeiUtils;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.user.LogoffActivity;
import com.sina.anime.ui.activity.user.PrivacyConfigActivity;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.GlideCacheUtil;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.PhoneSystemInfoUtils;
import com.sina.anime.utils.tu.PointLogLoginUtils;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.scroll.ObservableScrollView;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ConfigRequest;
import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 设置页面
 */
public class SettingActivity extends BaseAndroidActivity {

    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.setting_version)
    TextView settingVersion;
    @BindView(R.id.textSignOut)
    TextView mSignOut;
    @BindView(R.id.logoff)
    RelativeLayout logoff;
    @BindView(R.id.switch_wifi)
    SwitchButton switchWifi;

    /**
     * Created lazily on the first upgrade check and dropped in onDestroy.
     */
    private AppUpgradeHelper helper;
    private UpdateVersionBean versionBean;
    /**
     * Loading dialog opened by requestAppUpgrade. It is dismissed on an upgrade error and in
     * onDestroy so it does not outlive the activity.
     */
    private Dialog dialog;
    private boolean isNegative = false;
    public boolean isFeedBackList = false;

    /**
     * Device info fetched once via ImeiUtils; later upgrade checks reuse it without another
     * lookup.
     */
    private DevInfo mDevInfo;

    /**
     * Created lazily by whichever request runs first (push config or clear-login), then shared by
     * both and nulled in onDestroy.
     */
    private UserRequest userService;
    private ConfigRequest configService;

    private String imei1;

    //推送相关
    public static final int REQUSET_CODE = 1099;
    /**
     * Values of PushSwitchBean.switchType that requestPushConfig maps to stored preferences; any
     * other type is ignored.
     */
    public static final int PUSH_WORKS = 1;//推送作品更新
    public static final int PUSH_COMMENT = 2;//推送评论消息回复


    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public String getPageName() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public String getTAG() {
        return SettingActivity.class.getName();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void configViews() {
        // The switch reflects the stored preference before its listener is attached, so this
        // initial setChecked does not trigger the download prompt.
        switchWifi.setChecked(AppUtils.isWifiDownLoad());
        settingVersion.setText("您当前版本为：v" + AppUtils.getVersionName());
        setBaseToolBar(getString(R.string.setting));
        switchWifi.setOnCheckedChangeListener((buttonView, isChecked) -> onWifiSwitchChanged(buttonView, isChecked));
        // Two separate RxBus subscriptions are added, one here and one in initRxBus. Both are
        // registered through addDisposable and both can call showSignOut for the same event.
        addDisposable(RxBus.observe().subscribe(obj -> onSignOutEvent(obj)));
        showSignOut();
        initRxBus();
        // Push settings are fetched only when a request can succeed; otherwise the stored
        // preferences are left as they were.
        if (NetworkUtils.isNetworkAvailable() && LoginHelper.isLogin()) {
            requestPushConfig();
        }
        TextView titleTextView = findViewById(R.id.tv_header_title);
        titleTextView.setText("设置");
    }

    private void cleanCache() {
        DiaLogHelper.showNotification(this, getResources().getString(R.string.del_cache_hint), view -> clearGlideCache(view));
    }

    private void clearGlideCache(View view) {
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        ToastUtils.showShort("缓存已清除");
    }

    private void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The warning appears only when the switch is turned on, a download is running, and
            // the device is on mobile data without Wi-Fi. Confirming the dialog stops all download
            // tasks.
            if (OkDown.get().hasTaskDownLoading() && !NetworkUtils.isWifiConnected() && NetworkUtils.isMobileConnected()) {
                DiaLogHelper.showNotification(SettingActivity.this, getResources().getString(R.string.download_no_wifi_is_download), true, view -> {
                    ToastUtils.showShort("下载已暂停");
                    OkDown.get().stopAllTask();
                });
            }
        }
        // The preference is saved immediately whatever the dialog outcome, including when the
        // switch is turned off.
        SpUtils.getInstance().putBoolean("isWifiDownLoad", isChecked);
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(obj -> onLoginStateEvent(obj)));
    }

    private void onLoginStateEvent(Object obj) throws Exception {
        // Any ResponseStatus whose message differs from this page's tag refreshes the sign-in
        // label and the account-deletion row.
        if (obj instanceof ResponseStatus && !(((ResponseStatus) obj)).isMessageEqual(getTAG())) {
            showSignOut();
        }
    }

    private void onSignOutEvent(Object obj) throws Exception {
        // Only a ResponseStatus carrying code 10001 refreshes the row on this path.
        if (obj instanceof ResponseStatus && 10001 == ((ResponseStatus) obj).getCode()) {
            showSignOut();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the push settings screen re-fetches the switch states whatever the result
        // code, so the stored preferences follow any changes made there.
        switch (requestCode) {
            case REQUSET_CODE:
                //返回推送设置开关状态
                requestPushConfig();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that may still be showing from an upgrade check before
        // dropping the reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != helper) {
            helper = null;
        }


        if (userService != null) {
            userService = null;
        }

    }

    private void onUpgradeError(ApiException apiError) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (apiError != null) {
            ToastUtils.showShort(apiError.getMessage());
        }
    }

    @OnClick({R.id.textAbout, R.id.textScore, R.id.textSignOut, R.id.relCleanCache, R.id.relUpdateVersion,R.id.relPushConfig, R.id.llAutomatic, R.id.relPrivacyConfig, R.id.logoff})
    public void onViewClicked(View view) {
        // Fast repeated taps are dropped before dispatching.
        if (ClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.textAbout:
                IntentUtils.jump2(this, AboutActivity.class);
                break;
            case R.id.textScore:
                score();
                break;
            case R.id.textSignOut:
                // When logged in, the sign-out confirmation is shown. Otherwise the login screen
                // is launched and the label is refreshed at once, while login is still pending.
                if (LoginHelper.isLogin()) {
                    signOut();
                } else {
                    LoginHelper.launch(this);
                    showSignOut();
                }
                break;
            case R.id.relCleanCache:
                cleanCache();
                break;
            case R.id.relUpdateVersion:
                requestAppUpgrade();
                break;
            case R.id.relPushConfig:
                // Logged-out users must sign in first; the success callback then opens push
                // settings for a result.
                if (LoginHelper.isLogin()) {
                    startPushAconfigActivity();
                } else {
                    LoginHelper.launch(this, getTAG(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            startPushAconfigActivity();
                        }
                    });
                }
                break;
            case R.id.relPrivacyConfig:
                PrivacyConfigActivity.start(SettingActivity.this);
                break;
            case R.id.llAutomatic:
                PointLog.upload("04", "036", "005");
                IntentUtils.jump2(this, AutoPurchaseActivity.class);
                break;
            case R.id.logoff:
                LogoffActivity.launch(this);
                break;
            default:
                break;
        }
    }


    private void startPushAconfigActivity() {
        startActivityForResult(new Intent(this, PushConfigActivity.class), REQUSET_CODE);
    }


    private void requestAppUpgrade() {
        dialog = DiaLogHelper.showLoadingDialog(this);
        // The loading dialog is shown before device info is ready. The first check waits for the
        // ImeiUtils callback, which caches the info, and later checks use the cache directly.
        if (null == mDevInfo) {
            ImeiUtils.getImei(devInfo -> onDevInfoReady(devInfo));
        } else {
            requestAppUpgrade(mDevInfo);
        }
    }

    private void onDevInfoReady(DevInfo devInfo) {
        mDevInfo = devInfo;
        requestAppUpgrade(devInfo);
    }

    private void requestAppUpgrade(DevInfo devInfo) {
        if (null == helper) {
            helper = new AppUpgradeHelper();
        }
        // Errors route to onUpgradeError, which closes the loading dialog and shows the error
        // message when one is present.
        AppUpgradeHelper.requestUpdateVersion(this, devInfo, true, error -> onUpgradeError(error));
    }

    private void requestClearLogin() {
        if (userService == null) {
            userService = new UserRequest(this);
        }
        // The clear-login result is ignored in both branches; local logout does not wait for it.
        userService.clearLogin(new ParserSubscriber<UserBean>(this) {
            @Override
            protected void onError(ApiException e) {

            }

            @Override
            protected void onSuccess(UserBean userBean, CodeMsgBean codeMsgBean) {

            }
        });
    }

    private void requestPushConfig() {
        if (userService == null) {
            userService = new UserRequest(this);
        }
        userService.loadPushConfig(new ParserSubscriber<PushConfigBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {

            }

            @Override
            protected void onSuccess(@NonNull PushConfigBean data, CodeMsgBean codeMessage) {
                // Null or empty switch lists leave the stored preferences unchanged.
                if (data == null || data.switchList == null || data.switchList.isEmpty()) {
                    return;
                }
                for (int i = 0; i < data.switchList.size(); i++) {
                    PushSwitchBean pushSwitchBean = data.switchList.get(i);
                    // Each known switch type writes its own preference key, so a list carrying
                    // both types updates both keys.
                    if (PUSH_WORKS == pushSwitchBean.switchType) {
                        SpUtils.getInstance().putBoolean("push_config_update_work", pushSwitchBean.isSwitchStatus);
                    } else if (PUSH_COMMENT == pushSwitchBean.switchType) {
                        SpUtils.getInstance().putBoolean("push_config_update_comment", pushSwitchBean.isSwitchStatus);
                    }

                }
            }
        });
    }

    private void score() {
        //跳转market
        //根据手机机型采用不同的跳转方式
        if (PhoneSystemInfoUtils.isSamsung()) {
            scoreSamsung();
            return;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Starting the intent throws when no app handles it. The failure is shown as a
            // Snackbar only if a root view is available.
            e.printStackTrace();
            if (mRootView != null) {
                Snackbar.make(mRootView, R.string.score_error, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void scoreSamsung() {
        try {
            Uri uri = Uri.parse("http://apps.samsung.com/appquery/appDetail" +
                    ".as?appId=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package makes the intent fail, and fall into the catch block, when that
            // store app is not installed.
            intent.setPackage("com.sec.android.app.samsungapps");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (mRootView != null) {
                Snackbar.make(mRootView, R.string.score_error, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void showSignOut() {
        // The same row switches between sign-out and login text, and account deletion is offered
        // only while logged in.
        if (LoginHelper.isLogin()) {
            mSignOut.setText(R.string.sign_out);
            logoff.setVisibility(View.VISIBLE);
        } else {
            mSignOut.setText(R.string.login_app);
            logoff.setVisibility(View.GONE);
        }
    }

    private void signOut() {
        // Only the confirm action does anything; cancelling just closes the dialog.
        DiaLogHelper.showNotification(this, getString(R.string.sign_out_hint), "", getString(R.string.sign_out), getString(R.string.cancel), false, true, view -> onSignOutClick(view), view -> {
        });
    }

    private void onSignOutClick(View view) {
        // Order of steps: record the click, send the server clear-login request, log out locally,
        // refresh the row, then close the screen.
        PointLogLoginUtils.click_sign_out();
        requestClearLogin();
        LogUtils.log("设置页面退出登录");
        LoginHelper.logOut(true);
        showSignOut();
        finish();
    }

}

/*
 * Hosts the login flow as pages swapped in one container, with a LoginManager built from the
 * intent's tag and origin doing the login work. Callers open it through the static start methods.
 * These put the tag, the origin and the simple class name of the first page into the intent, and
 * configViews reads them back to choose that page. Pages move forward with startToFragment and
 * report success through loginSuccess. A newly created instance quietly finishes a running one.
 * Closing while still logged out tells the manager, unless the page was closed with finishOnly.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginManager;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.ui.fragment.login.LoginBindTelFragment;
import com.sina.anime.ui.fragment.login.LoginPassWordFragment;
import com.sina.anime.ui.fragment.login.LoginRecentFragment;
import com.sina.anime.ui.fragment.login.LoginTelFragment;
import com.tortetor.common.db.UserBean;
import com.weibo.comic.R;

import sources.retrofit2.bean.customparser.CodeMsgBean;

/**
 * 登录界面
 * <p>
 * 承载 fragment/login 下的各登录页面，登录请求由 mLoginManager 完成
 */

public class LoginActivity extends BaseAndroidActivity {

    /**
     * Created in configViews, so it is null until the layout is configured; finishOnly and
     * onDestroy check for that.
     */
    public LoginManager mLoginManager;
    /**
     * Empty rather than null when the intent carries no loginTag extra.
     */
    public String mLoginTag = "";
    public String h5origin;
    /**
     * finishOnly() 关闭时不通知登录回调
     */
    private boolean finishOnly;

    /**
     * Passes no page name, so configViews picks the first page from login history.
     */
    public static void start(Context context, String loginTag, String h5origin) {
        start(context, loginTag, h5origin, null);
    }

    /**
     * @param fragmentName 首个登录页面的类名(SimpleName)，为空时按登录历史选择
     */
    public static void start(Context context, String loginTag, String h5origin, String fragmentName) {
        context.startActivity(getIntent(context, loginTag, h5origin, fragmentName));
    }

    /**
     * 打开绑定手机页面, userBean 可为 null
     */
    public static void startBindTel(Context context, String loginTag, String h5origin, UserBean userBean
            , String openSource, String uid, String token, String openExpiresTime) {
        // Always opens on the bind-phone page; configViews reads these extras back under the same
        // keys and passes them to LoginBindTelFragment.
        Intent intent = getIntent(context, loginTag, h5origin, LoginBindTelFragment.class.getSimpleName());
        intent.putExtra("data", userBean);
        intent.putExtra("openSource", openSource);
        intent.putExtra("openId", uid);
        intent.putExtra("openOauthToken", token);
        intent.putExtra("openExpiresTime", openExpiresTime);
        context.startActivity(intent);
    }

    private static Intent getIntent(Context context, String loginTag, String h5origin, String fragmentName) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginTag", loginTag);
        intent.putExtra("h5origin", h5origin);
        intent.putExtra("fragmentName", fragmentName);
        // Starting an activity from a non-Activity context such as the Application needs a new
        // task, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the foreground activity is another LoginActivity still running, it is closed through
        // finishOnly, so its onDestroy does not report a cancelled login while this one takes
        // over.
        AppCompatActivity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof LoginActivity && !activity.isFinishing()) {
            ((LoginActivity) activity).finishOnly();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap;
    }

    @Override
    protected void configViews() {
        Intent intent = getIntent();
        // The guard keeps the empty default only when the key is absent; start always puts the
        // key, so a null loginTag passed to start still overwrites it with null.
        if (intent.hasExtra("loginTag")) {
            mLoginTag = intent.getStringExtra("loginTag");
        }
        h5origin = intent.getStringExtra("h5origin");
        mLoginManager = new LoginManager(this, mLoginTag, h5origin);

        String fragmentName = intent.getStringExtra("fragmentName");
        Fragment fragment;
        // The first page is the bind-phone or password page when named. With no name and a
        // third-party history it is the recent-login page. Otherwise, including for any unknown
        // name, it is the phone page.
        if (LoginBindTelFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = LoginBindTelFragment.newInstance((UserBean) intent.getSerializableExtra("data")
                    , intent.getStringExtra("openSource"), intent.getStringExtra("openId")
                    , intent.getStringExtra("openOauthToken"), intent.getStringExtra("openExpiresTime"));
        } else if (LoginPassWordFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = LoginPassWordFragment.newInstance();
        } else if (TextUtils.isEmpty(fragmentName) && OneKeyLoginHelper.isHasThirdHistory()) {
            fragment = LoginRecentFragment.newInstance();
        } else {
            fragment = LoginTelFragment.newInstance();
        }
        // commitNow attaches the first page synchronously and without a back stack entry, so Back
        // from it leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, fragment).commitNow();
    }

    /**
     * 标题栏：返回键、右侧文字按钮
     */
    public void setToolbar(boolean showBack, String menuText, View.OnClickListener menuListener) {
        // mToolbarMenuTxt may be null here, hence the check before wiring the menu click.
        setBaseToolBar("", menuText, 0, showBack);
        if (mToolbarMenuTxt != null) {
            mToolbarMenuTxt.setOnClickListener(menuListener);
        }
    }

    public void startToFragment(Fragment fragment) {
        startToFragment(fragment, false);
    }

    /**
     * @param replaceCurrent true: 替换当前页面，不加入回退栈
     */
    public void startToFragment(Fragment fragment, boolean replaceCurrent) {
        // A page switched in while finishing would never be shown, so the transaction is skipped.
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // With replaceCurrent, the top back stack page is popped first so the new page takes its
        // place; with an empty stack the current page is simply replaced.
        if (replaceCurrent && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.login_container, fragment);
        // A back stack entry, named after the new page's class, is pushed only when a page is
        // already showing and the current one is not being replaced.
        if (fm.findFragmentById(R.id.login_container) != null && !replaceCurrent) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allowing state loss lets a switch that comes after onSaveInstanceState go through
        // instead of throwing, though it may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void loginSuccess(UserBean userBean, String openSource, CodeMsgBean codeMsgBean) {
        mLoginManager.loginSuccess(userBean, openSource, codeMsgBean);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow takes the same path as the system Back key, popping a page
            // before leaving the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 关闭页面，不通知登录回调
     */
    public void finishOnly() {
        // onDestroy reads this flag; setting it before finish makes the destroy path skip
        // handleLoginListener.
        finishOnly = true;
        if (mLoginManager != null) {
            mLoginManager.setIgnoreClearLoginListener(true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // 未登录关闭页面时通知取消登录，须在 mLoginManager 随页面销毁回收之前
        if (!finishOnly && mLoginManager != null && !LoginHelper.isLogin()) {
            mLoginManager.handleLoginListener();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "登录页";
    }

}

/*
 * Shows the about screen: a title with the app version appended, and three tappable entries. Taps
 * reach onViewClicked, which drops rapid repeat taps. Otherwise it opens one of two web pages in
 * WebViewActivity, or a user profile in an external app or browser. The profile id comes from
 * shared preferences, with a fixed fallback. Whether the package in PACKAGE_NAME_WEI_BO is
 * installed decides between that app's own link scheme and a web address.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;

public class AboutActivity extends BaseAndroidActivity {
    private static final String PACKAGE_NAME_WEI_BO = "com.sina.weibo";
    @BindView(R.id.textTitle)
    TextView textTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void configViews() {
        setBaseToolBar(getString(R.string.about));
        TextView textView = this.textTitle;
        // Appends to the text already in the layout, giving the layout's title followed by the
        // version in parentheses; running this again would append the version a second time.
        textView.setText(textView.getText() + " (" + AppUtils.getVersionName() + ")");
    }

    @OnClick({R.id.textService, R.id.textPrivacy, R.id.textAppWeiBo})
    public void onViewClicked(View view) {
        // Fast double taps are ignored, so at most one page opens per burst of taps.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.textAppWeiBo:
                    startUserMainPage();
                    return;
                case R.id.textPrivacy:
                    WebViewActivity.launch(this, 1, "http://comic.example/help/home/privacy_policy", "用户隐私政策");
                    return;
                case R.id.textService:
                    WebViewActivity.launch(this, 1, "http://comic.example/space/user/user_agreement?header=hidden", "示例漫画服务使用协议");
                    return;
                default:
                    return;
            }
        }
    }

    public void startUserMainPage() {
        String id = SpUtils.getInstance().getString("weibo_uid");
        // A missing or empty stored id falls back to the fixed id, so the link is never built with
        // an empty id.
        if (StringUtils.isEmpty(id)) {
            id = "1234567890";
        }
        // The app scheme is used only when the package is installed; otherwise the web profile
        // address is opened, which a browser can handle.
        Uri uri = isPkgInstalled() ? Uri.parse("sinaweibo://userinfo?uid=" + id) : Uri.parse("http://weibo.com/u/" + id);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the target app start in its own task rather than this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // A failure such as no activity able to handle the URI is only logged, so the tap has
            // no visible effect.
            LogUtils.e(e.getMessage());
        }
    }

    private boolean isPkgInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(PACKAGE_NAME_WEI_BO, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // NameNotFoundException means the package is not installed; packageInfo then stays null
        // and the method returns false.
        return packageInfo != null;
    }

    @Override
    public String getPageName() {
        return "关于";
    }
}

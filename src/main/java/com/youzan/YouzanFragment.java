/*
 * Shows a Youzan store page in the browser supplied by WebViewFragment and links the app's login
 * to it. On view creation it stores the browser, cancels pages that hit SSL errors, forwards page
 * titles to a hosting YouzanActivity, and subscribes auth and file-chooser handlers. It then syncs
 * the current user and loads the "url" argument or a fallback address. Login sends the user's id,
 * avatar and nickname to YouzanSDK.yzlogin. On success, the returned token is synced to both the
 * SDK and the browser.
 */
package com.youzan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tortetor.common.db.UserBean;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsCheckAuthMobileEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdkx5.YouzanBrowser;

public class YouzanFragment extends WebViewFragment {

    /**
     * Set in initWebView from getBrowser(); every other method uses it, so all of them rely on
     * onViewCreated having run first.
     */
    private YouzanBrowser youzanBrowser;

    /**
     * 同步微博信息到有赞端
     */
    private void loginYouzan(UserBean userData) {
        // With no user, nothing is sent to Youzan.
        if (userData == null) {
            return;
        }
        YouzanSDK.yzlogin(userData.userId, userData.userAvatar, "", userData.userNickname, "0",
                new YzLoginCallback() {
                    private void syncToken(final YouzanToken token) {
                        YouzanSDK.sync(WeiBoAnimeApplication.gContext, token);
                        youzanBrowser.sync(token);
                    }

                    @Override
                    public void onSuccess(YouzanToken token) {
                        // post queues the token sync onto the browser's message queue instead of
                        // running it inside the callback.
                        youzanBrowser.post(() -> syncToken(token));
                    }

                    @Override
                    public void onFail(String reason) {

                    }
                });
    }
    private void initWebView(View view) {
        youzanBrowser = getBrowser();
        youzanBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading any page whose SSL check fails instead of proceeding.
                handler.cancel();
            }
        });
        youzanBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Titles are passed on only when the host is a YouzanActivity; otherwise they are
                // dropped.
                if (getActivity() instanceof YouzanActivity)
                    ((YouzanActivity) getActivity()).setToolbarTitle(s);
            }
        });
    }

    /**
     * Must run after initWebView because it uses youzanBrowser. The first sync uses whoever is
     * logged in now, and does nothing when getUserData returns null.
     */
    private void initSubscriptions() {
        /**
         * 同步帐号信息
         */
        loginYouzan(LoginHelper.getUserData());

        youzanBrowser.subscribe(new AbsCheckAuthMobileEvent() {

        });
        youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                UserBean userBean = LoginHelper.getUserData();
                // A logged-in user is simply sent to Youzan again. Without one, the login screen
                // opens only when the page asks for login.
                if (userBean != null) {
                    YouzanFragment.this.loginYouzan(userBean);
                } else {
                    if (needLogin) {
                        LoginHelper.launch(getActivity(), "", new LoginListenerImpl() {
                            @Override
                            public void onLoginCancel() {
                                super.onLoginCancel();
                                // A cancelled login is reported to the browser through syncNot.
                                YouzanFragment.this.youzanBrowser.syncNot();
                            }

                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                YouzanFragment.this.loginYouzan(LoginHelper.getUserData());
                            }
                        });
                    }
                }

            }
        });
        youzanBrowser.subscribe(new AbsCheckAuthMobileEvent() {
        });
        youzanBrowser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                // Starting the chooser from this fragment routes its result to onActivityResult
                // below.
                YouzanFragment.this.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Returns whatever pageGoBack reports, and YouzanActivity leaves the page when that is false.
     * It reads through getBrowser(), which returns null once the view is destroyed.
     */
    public boolean goBackInPage() {
        return getBrowser().pageGoBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    protected int getBrowserId() {
        return R.id.view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the browser together with its request code.
        youzanBrowser.receiveFile(requestCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
        initSubscriptions();

        // Arguments must be set; YouzanActivity supplies them from its intent extras.
        String url = getArguments().getString("url");
        if(TextUtils.isEmpty(url) || url.length() < 10) {
            url = "https://shop.example/v2/showcase/homepage?alias=example";
        }
        youzanBrowser.loadUrl(url);
    }
}

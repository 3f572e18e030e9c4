/*
 * Shows one web page whose URL newInstance stores under the "url" argument. configViews configures
 * the WebView and then loads the URL; loadUrl shows the failed layout when offline, and onRetry
 * calls it again. The progress bar appears on page start and while progress is below 100, and it
 * hides on finish, on error or at 100. A script object is exposed to the page as "WBDMAppJS",
 * registered at most once.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;

public class WebViewFragment extends BaseAndroidFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.proBar)
    ProgressBar progressBar;


    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobi_recharge_help;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void configViews() {
        initWebView();
        loadUrl();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadUrl();
    }

    private void loadUrl() {
        if (NetworkUtils.isNetworkAvailable()) {
            // getArguments() is not null-checked, so the fragment must be created through
            // newInstance. The empty layout is dismissed as soon as loading starts, not when the
            // page finishes.
            webView.loadUrl(getArguments().getString("url"));
            dismissEmpty();
        } else {
            failedLayout(getString(R.string.error_net_unavailable));
        }
    }

    /**
     * Stays null until addJavascriptInterface runs; the null check there ensures the object is
     * registered only once.
     */
    private WBDMAppJS mWbdmAppJS;

    private class WBDMAppJS {
        @JavascriptInterface
        public void getTitleInfo(String json) {

        }
    }

    private void addJavascriptInterface() {
        if (webView != null && mWbdmAppJS == null) {
            mWbdmAppJS = new WBDMAppJS();
            webView.addJavascriptInterface(mWbdmAppJS, "WBDMAppJS");
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webSettings.setSupportZoom(true);      //支持缩放
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // On API 19+ the view uses a hardware layer and loads images immediately. On older
        // versions it uses a software layer and defers images until onPageFinished turns image
        // loading back on.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setLoadsImagesAutomatically(true); // 加载图片
        } else {
            try {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webSettings.setLoadsImagesAutomatically(false); // 页面加载完成后再加载图片
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // setMixedContentMode exists only from API 21; ALWAYS_ALLOW lets an HTTPS page load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        //禁用多窗口
        webSettings.setSupportMultipleWindows(false);
        //启用AppCache
        webSettings.setAppCacheEnabled(true);
        //禁用密码记录
        webSettings.setSavePassword(false);
        //设置默认缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置水平滚动条
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        // 禁用越界滚动
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                LogUtils.d(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);
                // Page callbacks can arrive after the fragment's view is gone, so the callback
                // returns before touching the views.
                if (isViewDestoried()) return;
                if (null != progressBar) progressBar.setVisibility(View.GONE);
                // This restores image loading that was turned off for pre-19 devices; on API 19+
                // it is already on and nothing changes.
                if (!webSettings.getLoadsImagesAutomatically())
                    webSettings.setLoadsImagesAutomatically(true); // 加载图片
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != progressBar) progressBar.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isViewDestoried()) return;
                if (null != progressBar) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load on any certificate error instead of
                // continuing.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (null != progressBar) {
                        // At 100 the bar is hidden; at, say, 40, a hidden bar is shown again and
                        // set to 40.
                        if (newProgress >= 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (progressBar.getVisibility() == View.GONE)
                                progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Runs last, after the settings and clients are in place, and only when webView is bound.
        addJavascriptInterface();
    }
}

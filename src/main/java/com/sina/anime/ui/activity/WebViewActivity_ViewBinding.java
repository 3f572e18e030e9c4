/*
 * Binds WebViewActivity's web view, progress bar and RedPackageView by ID with ButterKnife,
 * looking them up in the window's decor view by default. unbind clears them again and throws if
 * called twice.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.RedPackageView;

public class WebViewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its ID is missing or the view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'progressBar'", ProgressBar.class);
    target.redPackageView = Utils.findRequiredViewAsType(source, R.id.redPkg, "field 'redPackageView'", RedPackageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a second unbind hits the check above.
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.redPackageView = null;

    super.unbind();
  }
}

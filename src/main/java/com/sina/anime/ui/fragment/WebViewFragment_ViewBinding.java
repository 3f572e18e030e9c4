/*
 * Binds WebViewFragment's WebView and progress bar after the base fragment binding has run, and on
 * unbind clears both before handing over to the base unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class WebViewFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private WebViewFragment target;

    @UiThread
    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        super(target, source);

        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The progress bar is looked up under the proBar id; a missing view or a wrong type
        // throws.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // A second unbind throws here, leaving the base binding untouched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.webView = null;
        target.progressBar = null;

        super.unbind();
    }
}

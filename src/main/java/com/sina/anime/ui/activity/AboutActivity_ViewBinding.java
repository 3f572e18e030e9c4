/*
 * Connects AboutActivity to its layout. It binds the title TextView and attaches a click listener
 * to each of the three entries, and every listener routes to the activity's onViewClicked. The
 * three clickable views are held here so that unbind can detach their listeners. The target field
 * also marks whether bindings are still live. Construction must happen after the content view is
 * set, and unbind may run only once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private AboutActivity target;
    private View textAppWeiBoView;
    private View textPrivacyView;
    private View textServiceView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);
        this.target = target;
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        // A missing entry fails here, and the error message names onViewClicked as the method that
        // needed it.
        View serviceView = Utils.findRequiredView(source, R.id.textService, "method 'onViewClicked'");
        this.textServiceView = serviceView;
        // The debouncing listener drops clicks that arrive right after a previous one, on top of
        // the activity's own fast-click check.
        serviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so that onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        View privacyView = Utils.findRequiredView(source, R.id.textPrivacy, "method 'onViewClicked'");
        this.textPrivacyView = privacyView;
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View weiBoView = Utils.findRequiredView(source, R.id.textAppWeiBo, "method 'onViewClicked'");
        this.textAppWeiBoView = weiBoView;
        weiBoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of touching views that were already released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textTitle = null;
        // Removing each listener stops the anonymous listeners, which hold the activity, from
        // keeping it reachable through the views.
        this.textServiceView.setOnClickListener(null);
        this.textServiceView = null;
        this.textPrivacyView.setOnClickListener(null);
        this.textPrivacyView = null;
        this.textAppWeiBoView.setOnClickListener(null);
        this.textAppWeiBoView = null;
        super.unbind();
    }
}

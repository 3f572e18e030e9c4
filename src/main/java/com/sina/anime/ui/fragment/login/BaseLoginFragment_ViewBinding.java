/*
 * Connects BaseLoginFragment's optional views: the checkbox and privacy tip are looked up without
 * failing when absent, and each of the five click targets found in the layout gets a debounced
 * listener that forwards to onThirdAuthorClicked, which tells them apart by view id. Every found
 * view is kept in a field so unbind can detach exactly the listeners set here. Views missing from
 * the layout leave their field null and are skipped both when binding and when unbinding.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class BaseLoginFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private BaseLoginFragment target;

    private View wxButtonView;
    private View wbButtonView;
    private View qqButtonView;
    private View useProtocolView;
    private View privacyPolicyView;

    @UiThread
    public BaseLoginFragment_ViewBinding(BaseLoginFragment target, View source) {
        super(target, source);
        this.target = target;

        // Returns null when the layout has no checkbox, which is why the fragment marks the field
        // Nullable and checks it before use.
        target.mCheckBox = Utils.findOptionalViewAsType(source, R.id.checkBox, "field 'mCheckBox'", ImageView.class);
        target.mPrivacyTip = source.findViewById(R.id.login_privacy_tip);

        // One local is reused for each lookup; only a non-null result is stored and given a
        // listener.
        View view = source.findViewById(R.id.btn_wx);
        if (view != null) {
            wxButtonView = view;
            // The debounced listener works together with the ClickUtils.isFastClick check inside
            // onThirdAuthorClicked.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onThirdAuthorClicked(v);
                }
            });
        }
        view = source.findViewById(R.id.btn_wb);
        if (view != null) {
            wbButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onThirdAuthorClicked(v);
                }
            });
        }
        view = source.findViewById(R.id.btn_qq);
        if (view != null) {
            qqButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onThirdAuthorClicked(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_use_protocol);
        if (view != null) {
            useProtocolView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onThirdAuthorClicked(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_privacy_policy);
        if (view != null) {
            privacyPolicyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onThirdAuthorClicked(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        BaseLoginFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckBox = null;
        target.mPrivacyTip = null;

        // Each listener is removed and its view reference dropped, so the binding no longer keeps
        // views from the old layout.
        if (wxButtonView != null) {
            wxButtonView.setOnClickListener(null);
            wxButtonView = null;
        }
        if (wbButtonView != null) {
            wbButtonView.setOnClickListener(null);
            wbButtonView = null;
        }
        if (qqButtonView != null) {
            qqButtonView.setOnClickListener(null);
            qqButtonView = null;
        }
        if (useProtocolView != null) {
            useProtocolView.setOnClickListener(null);
            useProtocolView = null;
        }
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener(null);
            privacyPolicyView = null;
        }

        // The base binding unbinds last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}

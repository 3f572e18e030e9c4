/*
 * Connects PatchPhoneActivity's fields to the views in its layout and routes its four clickable
 * views to its click method, then undoes all of this in unbind. The two-argument constructor
 * searches the given view tree; the one-argument form uses the activity window's decor view. A
 * missing view or a wrong view type fails through ButterKnife's Utils with the field name in the
 * message.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class PatchPhoneActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null between construction and unbind; unbind uses it to detect a second call.
     */
    private PatchPhoneActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View sendCodeView;
    private View confirmBtnView;
    private View delPhoneView;
    private View delPasswordView;

    @UiThread
    public PatchPhoneActivity_ViewBinding(PatchPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatchPhoneActivity_ViewBinding(final PatchPhoneActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send_code, "field 'mSendCode' and method 'click'");
        target.mSendCode = Utils.castView(view, R.id.send_code, "field 'mSendCode'", TextView.class);
        sendCodeView = view;
        // ButterKnife's debouncing listener drops quick repeat clicks. All four views call the
        // same target.click, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'click'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.del_phone, "field 'mDelPhoneEt' and method 'click'");
        target.mDelPhoneEt = Utils.castView(view, R.id.del_phone, "field 'mDelPhoneEt'", ImageView.class);
        delPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.del_password, "field 'mDelPasswordEt' and method 'click'");
        target.mDelPasswordEt = Utils.castView(view, R.id.del_password, "field 'mDelPasswordEt'", ImageView.class);
        delPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        PatchPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so that a second unbind throws instead of touching released views again.
        this.target = null;

        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtPassword = null;
        target.mSendCode = null;
        target.mConfirmBtn = null;
        target.mDelPhoneEt = null;
        target.mDelPasswordEt = null;

        // Removing each listener drops the anonymous class that holds the activity, so the views
        // no longer reference it.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        delPhoneView.setOnClickListener(null);
        delPhoneView = null;
        delPasswordView.setOnClickListener(null);
        delPasswordView = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}

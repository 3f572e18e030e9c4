/*
 * Connects ForgetPswdActivity's five view fields to the inflated layout by id and routes clicks on
 * the send-code and OK views to its onViewClicked. The constructor keeps those two views so unbind
 * can later remove their listeners. unbind clears every field and can succeed only once.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.weibo.comic.R;

public class ForgetPswdActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private ForgetPswdActivity target;

    private View sendSmsView;
    private View okView;

    public ForgetPswdActivity_ViewBinding(ForgetPswdActivity target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife's findRequired helpers throw if the id is absent from source, so a layout
        // that drops one of these views fails here at bind time.
        target.login_iv_ink = Utils.findRequiredViewAsType(source, R.id.acq, "field 'login_iv_ink'", ImageView.class);
        target.login_cet_phone_password = Utils.findRequiredViewAsType(source, R.id.aco, "field 'login_cet_phone_password'", ClearEditText.class);
        target.login_cet_sms_num = Utils.findRequiredViewAsType(source, R.id.acp, "field 'login_cet_sms_num'", ClearEditText.class);

        View sendSmsView = Utils.findRequiredView(source, R.id.acz, "field 'login_tv_send_sms' and method 'onViewClicked'");
        target.login_tv_send_sms = Utils.castView(sendSmsView, R.id.acz, "field 'login_tv_send_sms'", TextView.class);
        this.sendSmsView = sendSmsView;
        // DebouncingOnClickListener ignores clicks arriving right after a previous one, so a quick
        // double tap reaches onViewClicked once.
        sendSmsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View okView = Utils.findRequiredView(source, R.id.acl, "field 'login_btn_ok' and method 'onViewClicked'");
        target.login_btn_ok = Utils.castView(okView, R.id.acl, "field 'login_btn_ok'", Button.class);
        this.okView = okView;
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPswdActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.login_iv_ink = null;
        target.login_cet_phone_password = null;
        target.login_cet_sms_num = null;
        target.login_tv_send_sms = null;
        target.login_btn_ok = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // keeping it reachable.
        this.sendSmsView.setOnClickListener(null);
        this.sendSmsView = null;

        this.okView.setOnClickListener(null);
        this.okView = null;

        super.unbind();
    }
}

/*
 * Looks up thirty-five views in the inflated layout by id, stores them in OneKeyLoginActivity's
 * fields, and clears all of them again in unbind. Unlike the ForgetPswdActivity binding it
 * attaches no click listeners, so it keeps no view references of its own. The ids acq, aco, acp,
 * acz and acl also appear in the ForgetPswdActivity binding, where they fill fields of the same
 * names.
 */
package com.sina.anime.ui.activity.user;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.weibo.comic.R;

public class OneKeyLoginActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Set in the constructor and reset to null by unbind, which treats null as already cleared.
     */
    private OneKeyLoginActivity target;

    /**
     * The base binding is built first from the same target and source. Every lookup after it
     * throws if its id is absent from source, so the layout must contain all thirty-five views.
     */
    public OneKeyLoginActivity_ViewBinding(OneKeyLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        target.login_and_register_phone = Utils.findRequiredView(source, R.id.acd, "field 'login_and_register_phone'");
        target.login_and_register_password = Utils.findRequiredView(source, R.id.acc, "field 'login_and_register_password'");
        target.third_history_layout = Utils.findRequiredView(source, R.id.avr, "field 'third_history_layout'");
        target.login_bind_phone = Utils.findRequiredView(source, R.id.acg, "field 'login_bind_phone'");
        target.third_tv_user_nick = Utils.findRequiredViewAsType(source, R.id.avx, "field 'third_tv_user_nick'", TextView.class);
        target.third_tv_login_type_des = Utils.findRequiredViewAsType(source, R.id.avu, "field 'third_tv_login_type_des'", TextView.class);
        target.third_tv_phone_num = Utils.findRequiredViewAsType(source, R.id.avw, "field 'third_tv_phone_num'", TextView.class);
        target.third_iv_login_type_icon = Utils.findRequiredViewAsType(source, R.id.avs, "field 'third_iv_login_type_icon'", ImageView.class);
        target.third_btn_one_key_login = Utils.findRequiredViewAsType(source, R.id.avq, "field 'third_btn_one_key_login'", TextView.class);
        target.third_tv_other_login_type = Utils.findRequiredViewAsType(source, R.id.avv, "field 'third_tv_other_login_type'", TextView.class);
        target.third_iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.avt, "field 'third_iv_user_avatar'", ImageView.class);
        target.login_cet_phone_num = Utils.findRequiredViewAsType(source, R.id.acn, "field 'login_cet_phone_num'", ClearEditText.class);
        target.login_ll_other_title_layout = Utils.findRequiredViewAsType(source, R.id.acs, "field 'login_ll_other_title_layout'", LinearLayout.class);
        target.login_rl_other_type_layout = Utils.findRequiredViewAsType(source, R.id.acv, "field 'login_rl_other_type_layout'", RelativeLayout.class);
        target.login_tv_third_wx = Utils.findRequiredViewAsType(source, R.id.ad2, "field 'login_tv_third_wx'", TextView.class);
        target.login_tv_third_wb = Utils.findRequiredViewAsType(source, R.id.ad1, "field 'login_tv_third_wb'", TextView.class);
        target.login_tv_third_qq = Utils.findRequiredViewAsType(source, R.id.ad0, "field 'login_tv_third_qq'", TextView.class);
        target.login_iv_next = Utils.findRequiredViewAsType(source, R.id.acr, "field 'login_iv_next'", ImageView.class);
        // R.id.acq is bound to a field of the same name in ForgetPswdActivity_ViewBinding, so both
        // screens' layouts use this id for the image.
        target.login_iv_ink = Utils.findRequiredViewAsType(source, R.id.acq, "field 'login_iv_ink'", ImageView.class);
        target.login_cet_phone_password = Utils.findRequiredViewAsType(source, R.id.aco, "field 'login_cet_phone_password'", ClearEditText.class);
        target.login_ll_sms_layout = Utils.findRequiredViewAsType(source, R.id.act, "field 'login_ll_sms_layout'", LinearLayout.class);
        target.login_cet_sms_num = Utils.findRequiredViewAsType(source, R.id.acp, "field 'login_cet_sms_num'", ClearEditText.class);
        target.login_tv_send_sms = Utils.findRequiredViewAsType(source, R.id.acz, "field 'login_tv_send_sms'", TextView.class);
        target.login_tv_find_pswd = Utils.findRequiredViewAsType(source, R.id.acx, "field 'login_tv_find_pswd'", TextView.class);
        target.login_rl_declare_layout = Utils.findRequiredViewAsType(source, R.id.acu, "field 'login_rl_declare_layout'", RelativeLayout.class);
        // Typed as the androidx AppCompatCheckBox, so the layout's view must be that class or a
        // subclass of it for the cast to pass.
        target.login_cb_declare = Utils.findRequiredViewAsType(source, R.id.acm, "field 'login_cb_declare'", AppCompatCheckBox.class);
        target.login_tv_use_protocol = Utils.findRequiredViewAsType(source, R.id.ad3, "field 'login_tv_use_protocol'", TextView.class);
        target.login_tv_privacy_policy = Utils.findRequiredViewAsType(source, R.id.acy, "field 'login_tv_privacy_policy'", TextView.class);
        target.login_btn_ok = Utils.findRequiredViewAsType(source, R.id.acl, "field 'login_btn_ok'", Button.class);
        // The login_bind_ fields use their own ids (ach, ack, acj, aci, ace, acf), separate from
        // the login_cet_ and send-code views bound above.
        target.login_bind_phone_num = Utils.findRequiredViewAsType(source, R.id.ach, "field 'login_bind_phone_num'", ClearEditText.class);
        target.login_bind_sms_num = Utils.findRequiredViewAsType(source, R.id.ack, "field 'login_bind_sms_num'", ClearEditText.class);
        target.login_bind_send_sms = Utils.findRequiredViewAsType(source, R.id.acj, "field 'login_bind_send_sms'", TextView.class);
        target.login_bind_phone_password = Utils.findRequiredViewAsType(source, R.id.aci, "field 'login_bind_phone_password'", ClearEditText.class);
        target.login_bind_btn_ok = Utils.findRequiredViewAsType(source, R.id.ace, "field 'login_bind_btn_ok'", Button.class);
        target.login_bind_liwu_hint = Utils.findRequiredViewAsType(source, R.id.acf, "field 'login_bind_liwu_hint'", TextView.class);
    }

    /**
     * Clears the target reference before touching its fields, so a second call fails even if a
     * later step in this one throws.
     */
    @Override
    public void unbind() {
        OneKeyLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Each of the thirty-five fields bound in the constructor is nulled here, in the same
        // order, so the activity keeps no view references after unbind.
        target.login_and_register_phone = null;
        target.login_and_register_password = null;
        target.third_history_layout = null;
        target.login_bind_phone = null;
        target.third_tv_user_nick = null;
        target.third_tv_login_type_des = null;
        target.third_tv_phone_num = null;
        target.third_iv_login_type_icon = null;
        target.third_btn_one_key_login = null;
        target.third_tv_other_login_type = null;
        target.third_iv_user_avatar = null;
        target.login_cet_phone_num = null;
        target.login_ll_other_title_layout = null;
        target.login_rl_other_type_layout = null;
        target.login_tv_third_wx = null;
        target.login_tv_third_wb = null;
        target.login_tv_third_qq = null;
        target.login_iv_next = null;
        target.login_iv_ink = null;
        target.login_cet_phone_password = null;
        target.login_ll_sms_layout = null;
        target.login_cet_sms_num = null;
        target.login_tv_send_sms = null;
        target.login_tv_find_pswd = null;
        target.login_rl_declare_layout = null;
        target.login_cb_declare = null;
        target.login_tv_use_protocol = null;
        target.login_tv_privacy_policy = null;
        target.login_btn_ok = null;
        target.login_bind_phone_num = null;
        target.login_bind_sms_num = null;
        target.login_bind_send_sms = null;
        target.login_bind_phone_password = null;
        target.login_bind_btn_ok = null;
        target.login_bind_liwu_hint = null;

        // The base binding is unbound last, after this class has released its own fields.
        super.unbind();
    }
}

/*
 * Wires the ten text views of a super VIP recharge record row (title, price, state, VIP period,
 * renewal date, pay time, activity name, pay type, tv_mobi and reward text) to the item's fields
 * by id, and clears all of them on unbind. Each view must exist as a TextView in the row, or the
 * lookup fails with an error naming the field. After unbind the item's fields are null, so the
 * item cannot be filled with data again through this binding.
 */
package com.sina.anime.ui.factory.user.superVIP;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SuperVipRechargeLogFactory$Item_ViewBinding implements Unbinder {
    private SuperVipRechargeLogFactory.Item target;

    @UiThread
    public SuperVipRechargeLogFactory$Item_ViewBinding(SuperVipRechargeLogFactory.Item target,
                                                       View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
                TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'",
                TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'",
                TextView.class);
        target.vip_time = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vip_time'",
                TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'",
                TextView.class);
        target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'",
                TextView.class);
        target.activity_name = Utils.findRequiredViewAsType(source, R.id.activity_name, "field" +
                " 'activity_name'", TextView.class);
        target.pay_type = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'pay_type'",
                TextView.class);
        target.tv_mobi = Utils.findRequiredViewAsType(source, R.id.tv_mobi, "field 'tv_mobi'",
                TextView.class);
        target.vip_reward = Utils.findRequiredViewAsType(source, R.id.vip_reward, "field " +
                "'vip_reward'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperVipRechargeLogFactory.Item target = this.target;
        // The first unbind nulls target, so a second call throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, dropping the item's references to
        // the row's views.
        target.title = null;
        target.price = null;
        target.state = null;
        target.vip_time = null;
        target.end_time = null;
        target.pay_time = null;
        target.activity_name = null;
        target.pay_type = null;
        target.tv_mobi = null;
        target.vip_reward = null;
    }
}

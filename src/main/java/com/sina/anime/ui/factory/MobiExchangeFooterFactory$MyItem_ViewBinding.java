/*
 * Binds btnExchange and tvVcoinNum of a MobiExchangeFooterFactory.MyItem to views in the source
 * layout, and throws if either is missing or has the wrong type. unbind clears both fields and
 * throws IllegalStateException on a second call.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class MobiExchangeFooterFactory$MyItem_ViewBinding implements Unbinder {
    private MobiExchangeFooterFactory.MyItem target;

    @UiThread
    public MobiExchangeFooterFactory$MyItem_ViewBinding(MobiExchangeFooterFactory.MyItem target, View source) {
        this.target = target;

        target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btnExchange, "field 'btnExchange'", TextView.class);
        target.tvVcoinNum = Utils.findRequiredViewAsType(source, R.id.tvVcoinNum, "field 'tvVcoinNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobiExchangeFooterFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.btnExchange = null;
        target.tvVcoinNum = null;
    }
}

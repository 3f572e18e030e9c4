/*
 * Binds nothing and holds no state. Apart from delegation, both constructors have empty bodies,
 * and unbind() does nothing, so it can be called any number of times without throwing.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class UrgeSusDialog_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public UrgeSusDialog_ViewBinding(UrgeSusDialog target, View source) {
        // This form only takes the Context from the view and delegates, so both construction paths
        // behave the same.
        this(target, source.getContext());
    }

    @UiThread
    public UrgeSusDialog_ViewBinding(UrgeSusDialog target, Context context) {

    }

    @Override
    @CallSuper
    public void unbind() {
    }
}

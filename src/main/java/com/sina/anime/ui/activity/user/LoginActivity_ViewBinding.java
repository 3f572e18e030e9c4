package com.sina.anime.ui.activity.user;

import android.view.View;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

/**
 * Binds LoginActivity's views. The login pages are fragments with their own bindings, so only the
 * toolbar views of the base are bound here.
 */
public class LoginActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);
    }
}

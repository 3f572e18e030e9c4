/*
 * Being a class, it can be subclassed anonymously with just onLoginSuccess or just onLoginCancel.
 */
package com.sina.anime.sharesdk.login;

/**
 * 空实现，调用方只覆盖关心的回调
 */
public class LoginListenerImpl implements LoginListener {

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginCancel() {
    }
}

/*
 * One no-argument callback; the implementer restores the page the guide covered.
 */
package com.sina.anime.ui.listener;

/**
 * 引导页结束，回到原页面
 */
public interface GuideFinishListener {

    void resumeActivity();
}

package com.sina.anime.widget.chest;

import android.animation.AnimatorListenerAdapter;

/**
 * 宝箱动画的监听，调用方只覆写关心的回调
 */
public class ChestBoxAnimListener extends AnimatorListenerAdapter {
}

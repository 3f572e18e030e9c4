/*
 * Routes RechargeListener.onRecharge into onItemClick, so subclasses handle item clicks there, and
 * adds a no-op onMessage hook. Overriding onRecharge itself would bypass onItemClick.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.mobi.RechargeItem;

/**
 * 充值档位点击（onRecharge 转给 onItemClick）与确认框结果。调用方只覆盖关心的回调。
 */
public abstract class RechargeItemListener extends RechargeListener {

    @Override
    public void onRecharge(RechargeItem item) {
        onItemClick(item);
    }

    public void onItemClick(RechargeItem item) {
    }

    public void onMessage(String message) {
    }
}

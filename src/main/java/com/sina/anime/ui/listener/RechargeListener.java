/*
 * Five no-op hooks; onRecharge and onRechargeClick both receive the RechargeItem, the rest cover
 * confirm, confirm with text, and cancel.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.mobi.RechargeItem;

/**
 * 充值档位点击与充值确认框的结果。调用方只覆盖关心的回调。
 */
public abstract class RechargeListener {

    public void onRecharge(RechargeItem item) {
    }

    public void onRechargeClick(RechargeItem item) {
    }

    public void onConfirm() {
    }

    public void onConfirmWithText(String content) {
    }

    public void onCancel() {
    }
}

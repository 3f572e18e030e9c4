/*
 * Receives the clicked recharge item with its index in the list.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.mobi.RechargeItem;

/**
 * 充值档位被点击
 */
public interface OnRechargrItemClickListener {

    void onItemClicked(RechargeItem item, int index);
}

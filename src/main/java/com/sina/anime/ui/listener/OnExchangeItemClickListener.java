/*
 * Receives the clicked exchange bean together with its index in the list.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.mobi.MobiExchangeItemBean;

/**
 * 兑换档位被点击
 */
public interface OnExchangeItemClickListener {

    void onItemClicked(MobiExchangeItemBean itemBean, int index);
}

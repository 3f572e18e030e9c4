package com.sina.anime.rxbus;

import com.tortetor.common.bean.pay.RedPackageBean;

/**
 * Posted after a VIP purchase succeeded.
 */
public class EventOpenVipSuccess {

    public String order_no;
    public RedPackageBean redPackageBean;

    public EventOpenVipSuccess setOrder_no(String order_no) {
        this.order_no = order_no;
        return this;
    }

    public EventOpenVipSuccess setRedPackageBean(RedPackageBean redPackageBean) {
        this.redPackageBean = redPackageBean;
        return this;
    }
}

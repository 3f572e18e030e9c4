/*
 * Carries a RedPackageBean, readable through getRedPackageBean; sendRxBus posts the instance on
 * RxBus.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.event.RxBus;

public class EventRedPkgDismiss {

    private RedPackageBean redPackageBean;

    public EventRedPkgDismiss(RedPackageBean redPackageBean) {
        this.redPackageBean = redPackageBean;
    }

    public RedPackageBean getRedPackageBean() {
        return redPackageBean;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}

package com.sina.anime.rxbus;

import com.tortetor.common.bean.pay.RedPackageBean;

/**
 * Posted after a VIP purchase succeeded.
 */
public class EventOpenVipSuccess {

    public String order_no;
    public RedPackageBean redPackageBean;
    /**
     * Set when the reader should go on to the next chapter; fromTag is the page that opened VIP.
     */
    public boolean isPlayNextChapter;
    public String fromTag;

    public EventOpenVipSuccess setOrder_no(String order_no) {
        this.order_no = order_no;
        return this;
    }

    public EventOpenVipSuccess setPlayNextChapter(boolean isPlayNextChapter, String fromTag) {
        this.isPlayNextChapter = isPlayNextChapter;
        this.fromTag = fromTag;
        return this;
    }

    public EventOpenVipSuccess setRedPackageBean(RedPackageBean redPackageBean) {
        this.redPackageBean = redPackageBean;
        return this;
    }
}

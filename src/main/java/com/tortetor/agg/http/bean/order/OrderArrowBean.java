/*
 * Holds a status value together with expanded and in-flight request flags; isRequesting starts
 * false.
 */
package com.tortetor.agg.http.bean.order;

public class OrderArrowBean {

    public int mStatus;
    public boolean isExpend;
    public boolean isRequesting;

    public OrderArrowBean(int status, boolean isExpend) {
        this.mStatus = status;
        this.isExpend = isExpend;
    }

}

/*
 * Serializable event object that carries one PurchaserShowBean, given at construction and read
 * back through its getter.
 */
package com.tortetor.agg.event;

import com.tortetor.agg.http.bean.purchaser.PurchaserShowBean;

import java.io.Serializable;

public class AggEventPublishXiuSuccess implements Serializable {
    public AggEventPublishXiuSuccess(PurchaserShowBean purchaserShowBean) {
        this.purchaserShowBean = purchaserShowBean;
    }

    private PurchaserShowBean purchaserShowBean;

    public PurchaserShowBean getPurchaserShowBean() {
        return purchaserShowBean;
    }
}

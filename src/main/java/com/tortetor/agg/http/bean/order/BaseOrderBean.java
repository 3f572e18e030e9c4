/*
 * Defines the common contract for regular and after-sales orders, so lists and detail views can
 * hold either kind. Subclasses supply the identifiers, status, formatted prices and counts. The
 * SKU list lives here and is filled by each subclass's parse.
 */
package com.tortetor.agg.http.bean.order;

import com.tortetor.agg.http.bean.spu.SkuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderBean implements Serializable {

    public static int TYPE_ORDER = 1;

    public static int TYPE_ATER_SALES_ORDER = 2;

    /**
     * Starts empty and is only appended to by the subclass parse methods.
     */
    public List<SkuBean> mSkuList = new ArrayList<>();

    /**
     * Tells the two kinds apart by their runtime class rather than by the type constants above.
     */
    public boolean isAfterSalesOrder() {
        return this instanceof AfterSalesOrderBean;
    }

    public abstract String getOrderNo();

    public abstract int getOrderStatus();

    public abstract String getId();

    public abstract String getStatusName();

    public abstract String getFormatPayPrice();

    public abstract String getFormatDeliveryPrice();

    public abstract int getTotalSkuNumber();

    public abstract void confirmDelivery();

}

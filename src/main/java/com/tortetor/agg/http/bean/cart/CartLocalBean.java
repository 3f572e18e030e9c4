/*
 * Plain serializable holder for cart page settings: tag ids, page status, a button flag and a sort
 * order. All four are set once through the constructor.
 */
package com.tortetor.agg.http.bean.cart;

import java.io.Serializable;

public class CartLocalBean implements Serializable {

    public String tags_id ;
    public int mPageStatus ;
    public boolean isButtonEmpry;

    public int order_by;

    public CartLocalBean(String tags_id, int mPageStatus, boolean isButtonEmpry, int order_by) {
        this.tags_id = tags_id;
        this.mPageStatus = mPageStatus;
        this.isButtonEmpry = isButtonEmpry;
        this.order_by = order_by;
    }

}

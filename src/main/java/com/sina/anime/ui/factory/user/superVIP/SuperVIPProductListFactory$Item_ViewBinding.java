/*
 * Wires the product card's container view and its four text views (tips label, product name, price
 * and per-month price) to the item's fields by id, then clears them on unbind. content_group is
 * fetched as a plain View, so any view type is accepted for it. The text fields must be TextViews,
 * or the lookup fails with an error naming the field.
 */
package com.sina.anime.ui.factory.user.superVIP;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SuperVIPProductListFactory$Item_ViewBinding implements Unbinder {
    private SuperVIPProductListFactory.Item target;

    @UiThread
    public SuperVIPProductListFactory$Item_ViewBinding(SuperVIPProductListFactory.Item target,
                                                       View source) {
        this.target = target;

        target.content_group = Utils.findRequiredView(source, R.id.content_group, "field 'content_group'");
        target.activity_tips_name = Utils.findRequiredViewAsType(source, R.id.activity_tips_name, "field 'activity_tips_name'", TextView.class);
        target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_price_month = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tv_price_month'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperVIPProductListFactory.Item target = this.target;
        // A repeat unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content_group = null;
        target.activity_tips_name = null;
        target.tv_product_name = null;
        target.tv_price = null;
        target.tv_price_month = null;
    }
}

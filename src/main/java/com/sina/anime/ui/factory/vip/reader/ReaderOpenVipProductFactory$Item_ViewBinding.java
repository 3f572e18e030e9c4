/*
 * Connects ReaderOpenVipProductFactory.Item to its layout: the constructor copies the name, price
 * and priceLeft views from source into the item's fields, and unbind nulls them again so the item
 * holds no views after release.
 */
package com.sina.anime.ui.factory.vip.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ReaderOpenVipProductFactory$Item_ViewBinding implements Unbinder {
  private ReaderOpenVipProductFactory.Item target;

  @UiThread
  public ReaderOpenVipProductFactory$Item_ViewBinding(ReaderOpenVipProductFactory.Item target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not a TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mPriceLeft = Utils.findRequiredViewAsType(source, R.id.priceLeft, "field 'mPriceLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderOpenVipProductFactory.Item target = this.target;
    // A second unbind is an error, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPrice = null;
    target.mPriceLeft = null;
  }
}

/*
 * Connects the views of a recharge header holder to their annotated fields by looking each one up
 * by resource id in the given root view, and nulls those fields again on unbind. The constructor
 * does all the lookups at once, and unbind may be called only once per instance.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.weibo.comic.R;

public class RechargeHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeHeaderFactory.MyItem target;

  public RechargeHeaderFactory$MyItem_ViewBinding(RechargeHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another class, so a layout
    // missing any of these views fails at bind time instead of later.
    target.tvMobiNum = Utils.findRequiredViewAsType(source, R.id.xc, "field 'tvMobiNum'", NumberRunningTextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.q9, "field 'rlTop'", DynamicHeightRelativeLayout.class);
    target.mBtnMobiPay = Utils.findRequiredViewAsType(source, R.id.hp, "field 'mBtnMobiPay'", ImageView.class);
    target.mViewEmpty = Utils.findRequiredView(source, R.id.yz, "field 'mViewEmpty'");
    target.mRelPay = Utils.findRequiredViewAsType(source, R.id.pq, "field 'mRelPay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RechargeHeaderFactory.MyItem target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobiNum = null;
    target.rlTop = null;
    target.mBtnMobiPay = null;
    target.mViewEmpty = null;
    target.mRelPay = null;
  }
}

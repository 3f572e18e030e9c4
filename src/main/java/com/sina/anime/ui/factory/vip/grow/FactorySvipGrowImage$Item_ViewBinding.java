/*
 * Connects a FactorySvipGrowImage.Item to the six views in its layout and releases them later. The
 * constructor assigns each view found by id in source to its Item field, and unbind sets them all
 * to null.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class FactorySvipGrowImage$Item_ViewBinding implements Unbinder {
  private FactorySvipGrowImage.Item target;

  @UiThread
  public FactorySvipGrowImage$Item_ViewBinding(FactorySvipGrowImage.Item target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field name in the
    // message.
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.titleBtn, "field 'mTitleBtn'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", InkImageView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowImage.Item target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIcon = null;
    target.mTitle = null;
    target.mTitleBtn = null;
    target.mSubTitle = null;
    target.mImg = null;
    target.mRemark = null;
  }
}

/*
 * Binds the four text views of the shared record row for ButterKnife. The constructor looks each
 * one up by id as a required TextView and stores it in CatCookieDetailsFactory.MyItem, failing if
 * an id is absent. unbind nulls the four fields and the stored target, and a second call throws
 * because the target is already cleared.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class CatCookieDetailsFactory$MyItem_ViewBinding implements Unbinder {
  private CatCookieDetailsFactory.MyItem target;

  @UiThread
  public CatCookieDetailsFactory$MyItem_ViewBinding(CatCookieDetailsFactory.MyItem target,
      View source) {
    this.target = target;

    target.mPrepaidType = Utils.findRequiredViewAsType(source, R.id.prepaidType, "field 'mPrepaidType'", TextView.class);
    target.mPrepaidTime = Utils.findRequiredViewAsType(source, R.id.prepaidTime, "field 'mPrepaidTime'", TextView.class);
    target.mPrepaidNum = Utils.findRequiredViewAsType(source, R.id.prepaidNum, "field 'mPrepaidNum'", TextView.class);
    target.mExpirationTime = Utils.findRequiredViewAsType(source, R.id.expirationTime, "field 'mExpirationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatCookieDetailsFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrepaidType = null;
    target.mPrepaidTime = null;
    target.mPrepaidNum = null;
    target.mExpirationTime = null;
  }
}

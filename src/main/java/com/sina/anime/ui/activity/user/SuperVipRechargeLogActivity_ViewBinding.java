/*
 * Binds the log_list XRecyclerView of SuperVipRechargeLogActivity and clears it on unbind. The
 * one-argument constructor searches from the window's decor view. unbind works once; a second call
 * throws because target is already null.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SuperVipRechargeLogActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SuperVipRechargeLogActivity target;

  @UiThread
  public SuperVipRechargeLogActivity_ViewBinding(SuperVipRechargeLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperVipRechargeLogActivity_ViewBinding(SuperVipRechargeLogActivity target, View source) {
    super(target, source);

    this.target = target;

    target.log_list = Utils.findRequiredViewAsType(source, R.id.log_list, "field 'log_list'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    SuperVipRechargeLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.log_list = null;

    super.unbind();
  }
}

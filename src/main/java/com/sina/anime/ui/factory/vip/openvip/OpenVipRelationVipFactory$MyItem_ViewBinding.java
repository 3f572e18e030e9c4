/*
 * Fills an OpenVipRelationVipFactory.MyItem's iv_recommend image from its root view and nulls it
 * on unbind; the constructor is marked for the UI thread.
 */
package com.sina.anime.ui.factory.vip.openvip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class OpenVipRelationVipFactory$MyItem_ViewBinding implements Unbinder {
  private OpenVipRelationVipFactory.MyItem target;

  @UiThread
  public OpenVipRelationVipFactory$MyItem_ViewBinding(OpenVipRelationVipFactory.MyItem target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not an ImageView.
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenVipRelationVipFactory.MyItem target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_recommend = null;
  }
}

/*
 * Binds the seven views of the SVIP mine header item to the fields of
 * FactorySvipMineHeader.SvipMineHeaderItem by resource id, and clears them on unbind.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class FactorySvipMineHeader$SvipMineHeaderItem_ViewBinding implements Unbinder {
  private FactorySvipMineHeader.SvipMineHeaderItem target;

  @UiThread
  public FactorySvipMineHeader$SvipMineHeaderItem_ViewBinding(
      FactorySvipMineHeader.SvipMineHeaderItem target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from the layout or the view is not of the
    // requested type.
    target.mBgView = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBgView'", ImageView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
    // The bound button view is later copied into the outer factory's mBtnView, which isBtnShowing
    // reads; unbinding clears only this item's field.
    target.mBtnView = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtnView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mSvipView = Utils.findRequiredViewAsType(source, R.id.svip, "field 'mSvipView'", SuperVipLogoView.class);
    target.mSvipInfoView = Utils.findRequiredViewAsType(source, R.id.svipInfo, "field 'mSvipInfoView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineHeader.SvipMineHeaderItem target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgView = null;
    target.mAvatarView = null;
    target.mBtnView = null;
    target.mNameView = null;
    target.mSvipView = null;
    target.mSvipInfoView = null;
    target.mRecyclerView = null;
  }
}

/*
 * Connects FactorySvipSpecialAnliItem.MyItem to its layout: the constructor finds six views in
 * source and stores them in the item's fields, and unbind clears those same six fields.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class FactorySvipSpecialAnliItem$MyItem_ViewBinding implements Unbinder {
  private FactorySvipSpecialAnliItem.MyItem target;

  @UiThread
  public FactorySvipSpecialAnliItem$MyItem_ViewBinding(FactorySvipSpecialAnliItem.MyItem target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type; tv_user_star
    // must be a RatingBar and iv_svip_tag a SuperVipLogoView.
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
    target.tv_user_nick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tv_user_nick'", TextView.class);
    target.tv_user_star = Utils.findRequiredViewAsType(source, R.id.tv_user_star, "field 'tv_user_star'", RatingBar.class);
    target.iv_svip_tag = Utils.findRequiredViewAsType(source, R.id.iv_svip_tag, "field 'iv_svip_tag'", SuperVipLogoView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_comic_name = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tv_comic_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipSpecialAnliItem.MyItem target = this.target;
    // Unbinding twice is an error because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the item's hold on the views once the binding is released.
    target.iv_user_avatar = null;
    target.tv_user_nick = null;
    target.tv_user_star = null;
    target.iv_svip_tag = null;
    target.tv_content = null;
    target.tv_comic_name = null;
  }
}

/*
 * Binds the eight row views of a rank-list item to the holder's fields and later releases them.
 * The constructor finds each view by id under the given root and casts it to the field's type,
 * with ButterKnife's required lookup failing when an id is absent. unbind drops the holder
 * reference first and then nulls every field, so it can run once per binding.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class TouWeiRankFactory$MyItem_ViewBinding implements Unbinder {
  private TouWeiRankFactory.MyItem target;

  @UiThread
  public TouWeiRankFactory$MyItem_ViewBinding(TouWeiRankFactory.MyItem target, View source) {
    // Kept so unbind knows which holder to clear; set to null there to mark the binding as
    // released.
    this.target = target;

    // Each id must exist in the inflated row layout, and the view must be of the stated class, or
    // construction fails.
    target.mTvTwNum = Utils.findRequiredViewAsType(source, R.id.tvTwNum, "field 'mTvTwNum'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTvTwName = Utils.findRequiredViewAsType(source, R.id.tvTwName, "field 'mTvTwName'", TextView.class);
    target.mTvTwCount = Utils.findRequiredViewAsType(source, R.id.tvTwCount, "field 'mTvTwCount'", TextView.class);
    target.imgRank = Utils.findRequiredViewAsType(source, R.id.imgRank, "field 'imgRank'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.superVipLogoView = Utils.findRequiredViewAsType(source, R.id.svip, "field 'superVipLogoView'", SuperVipLogoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouWeiRankFactory.MyItem target = this.target;
    // A second unbind call reaches here with target already null and throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the held reference is dropped even though the local copy is
    // still used below.
    this.target = null;

    target.mTvTwNum = null;
    target.mImgAvatar = null;
    target.mTvTwName = null;
    target.mTvTwCount = null;
    target.imgRank = null;
    target.rootView = null;
    target.ivBigV = null;
    target.superVipLogoView = null;
  }
}

/*
 * Generated ButterKnife binding for SvipAnliDetailHeaderFactory.Item. The constructor looks up 23
 * child views by id in the inflated item view and writes each one straight into the Item's fields.
 * unbind() later sets all those fields back to null. ButterKnife.bind(item, view) finds this class
 * by the Item's binary class name plus "_ViewBinding".
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class SvipAnliDetailHeaderFactory$Item_ViewBinding implements Unbinder {
  /**
   * Holds the Item whose fields were filled; unbind() sets it to null to mark the bindings as
   * cleared.
   */
  private SvipAnliDetailHeaderFactory.Item target;

  /**
   * Each Utils lookup throws an IllegalStateException that quotes the field description when the
   * id is absent from source; the typed lookups also throw when the view has a different class.
   * The fields are assigned directly, so they must stay non-private in Item.
   */
  @UiThread
  public SvipAnliDetailHeaderFactory$Item_ViewBinding(SvipAnliDetailHeaderFactory.Item target,
      View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'mTvDes'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
    // This one is an untyped lookup, so any View with this id is accepted.
    target.mDriver = Utils.findRequiredView(source, R.id.driver, "field 'mDriver'");
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mIvBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'mIvBigV'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", ImageView.class);
    target.mTestGroup = Utils.findRequiredViewAsType(source, R.id.test_group, "field 'mTestGroup'", LinearLayout.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
    target.mLlMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'mLlMedal'", UserMedalIconsView.class);
    target.mConsUserInfo = Utils.findRequiredViewAsType(source, R.id.consUserInfo, "field 'mConsUserInfo'", ConstraintLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mClUserInfo = Utils.findRequiredViewAsType(source, R.id.clUserInfo, "field 'mClUserInfo'", ConstraintLayout.class);
    target.mTvAnliDes = Utils.findRequiredViewAsType(source, R.id.tvAnliDes, "field 'mTvAnliDes'", TextView.class);
    target.mImgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'mImgLike'", ImageView.class);
    target.mBgLike = Utils.findRequiredViewAsType(source, R.id.bgLike, "field 'mBgLike'", RelativeLayout.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mIdZanView = Utils.findRequiredViewAsType(source, R.id.id_zan_view, "field 'mIdZanView'", LinearLayout.class);
    target.mTootView = Utils.findRequiredViewAsType(source, R.id.tootView, "field 'mTootView'", ConstraintLayout.class);
    target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.ivSuperVip, "field 'ivSuperVip'", SuperVipLogoView.class);
  }

  /**
   * Subclasses overriding this must call super so the Item's fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SvipAnliDetailHeaderFactory.Item target = this.target;
    // Calling unbind() a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a later call hits the check above.
    this.target = null;

    target.mImgCover = null;
    target.mTvTitle = null;
    target.mTvDes = null;
    target.mRatingBar = null;
    target.mRating = null;
    target.mDriver = null;
    target.mImgAvatar = null;
    target.mIvBigV = null;
    target.mTextName = null;
    target.mStateAuthor = null;
    target.mTestGroup = null;
    target.mUserLevel = null;
    target.mLlMedal = null;
    target.mConsUserInfo = null;
    target.mTvTime = null;
    target.mClUserInfo = null;
    target.mTvAnliDes = null;
    target.mImgLike = null;
    target.mBgLike = null;
    target.mTextLike = null;
    target.mIdZanView = null;
    target.mTootView = null;
    target.ivSuperVip = null;
  }
}

/*
 * Binds the views of a recommend-page banner row to the row holder's fields, and later clears
 * them. The constructor looks up each view by id in the given root view and stores it in the
 * matching holder field. unbind drops the holder reference and nulls those same fields. The
 * constructor must run first, and unbind may run only once for each binding.
 */
package com.sina.anime.ui.factory.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.view.banner.FlyBanner;
import com.tortetor.common.view.statebutton.StateButton;

public class RecommendTopBannerFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private RecommendTopBannerFactory.MyItem target;

  @UiThread
  public RecommendTopBannerFactory$MyItem_ViewBinding(RecommendTopBannerFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the Utils call fail
    // with the quoted field name in its message, rather than leaving the field null.
    target.mFlyBanner = Utils.findRequiredViewAsType(source, R.id.flyBanner, "field 'mFlyBanner'", FlyBanner.class);
    target.mTextNavCategory = Utils.findRequiredViewAsType(source, R.id.textNavCategory, "field 'mTextNavCategory'", TextView.class);
    target.mTextNavRank = Utils.findRequiredViewAsType(source, R.id.textNavRank, "field 'mTextNavRank'", TextView.class);
    // This field is typed as plain View, so no cast is made and any view type under this id is
    // accepted.
    target.textNavComicPartner = Utils.findRequiredView(source, R.id.textNavComicPartner, "field 'textNavComicPartner'");
    target.imgNavComicPartner = Utils.findRequiredViewAsType(source, R.id.imgNavComicPartner, "field 'imgNavComicPartner'", ImageView.class);
    target.mTextNavMember = Utils.findRequiredViewAsType(source, R.id.textNavMember, "field 'mTextNavMember'", TextView.class);
    target.mImgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'mImgSign'", ImageView.class);
    target.mLlMember = Utils.findRequiredViewAsType(source, R.id.llMember, "field 'mLlMember'", LinearLayout.class);
    target.mLottieMember = Utils.findRequiredViewAsType(source, R.id.lottieMember, "field 'mLottieMember'", LottieAnimationView.class);
    target.mRlGift = Utils.findRequiredViewAsType(source, R.id.rlGift, "field 'mRlGift'", RelativeLayout.class);
    target.mTextGift = Utils.findRequiredViewAsType(source, R.id.textGift, "field 'mTextGift'", TextView.class);
    target.mTextRedPoint = Utils.findRequiredViewAsType(source, R.id.textRedPoint, "field 'mTextRedPoint'", StateButton.class);
    target.mGuideLine2 = Utils.findRequiredViewAsType(source, R.id.guideline2, "field 'mGuideLine2'", Guideline.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read into a local and the field is cleared before the nulling, so a second
    // call finds null and throws instead of repeating the work.
    RecommendTopBannerFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the holder stops keeping those views.
    target.mFlyBanner = null;
    target.mTextNavCategory = null;
    target.mTextNavRank = null;
    target.textNavComicPartner = null;
    target.imgNavComicPartner = null;
    target.mTextNavMember = null;
    target.mImgSign = null;
    target.mLlMember = null;
    target.mLottieMember = null;
    target.mRlGift = null;
    target.mTextGift = null;
    target.mTextRedPoint = null;
    target.mGuideLine2 = null;
    target.mLlBottom = null;
  }
}

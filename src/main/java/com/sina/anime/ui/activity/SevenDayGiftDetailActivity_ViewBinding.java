/*
 * Binds SevenDayGiftDetailActivity's gift, challenge, overdue and spring-sale views to the
 * activity's fields, and sends clicks on the get-gift button and the toolbar menu text to its
 * onClick handler. Construction finds each view by id under the given root and stores it on the
 * activity. The two clickable views also get a debouncing listener and a private reference. unbind
 * clears every field it set, detaches both listeners and then defers to the base binding; it must
 * run on the UI thread and at most once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.tortetor.common.view.statebutton.StateButton;

public class SevenDayGiftDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Reset to null on unbind, which is how a repeated unbind is detected.
   */
  private SevenDayGiftDetailActivity target;

  private View viewGetGift;

  private View viewToolbarMenu;

  @UiThread
  public SevenDayGiftDetailActivity_ViewBinding(SevenDayGiftDetailActivity target) {
    // Takes the window's decor view as root, so the activity's layout has to be inflated before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SevenDayGiftDetailActivity_ViewBinding(final SevenDayGiftDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // If any id is missing from source, the lookup throws IllegalStateException carrying the
    // quoted description, so the layout must contain every one of these views. A view of the wrong
    // class fails the cast the same way.
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.topContainer, "field 'mTopContainer'", FlexLayoutView.class);
    target.mImgGiftTitle = Utils.findRequiredViewAsType(source, R.id.imgGiftTitle, "field 'mImgGiftTitle'", ImageView.class);
    target.mTextGiftContent = Utils.findRequiredViewAsType(source, R.id.textGiftContent, "field 'mTextGiftContent'", TextView.class);
    target.mInnerGiftContainer = Utils.findRequiredViewAsType(source, R.id.innerGiftContainer, "field 'mInnerGiftContainer'", LinearLayout.class);
    View view;
    // btnGetGift is both a field and a click target: it is found once, cast to StateButton for
    // mBtnGetGift and kept in viewGetGift so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnGetGift, "field 'mBtnGetGift' and method 'onClick'");
    target.mBtnGetGift = Utils.castView(view, R.id.btnGetGift, "field 'mBtnGetGift'", StateButton.class);
    viewGetGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGiftContainer = Utils.findRequiredViewAsType(source, R.id.giftContainer, "field 'mGiftContainer'", ConstraintLayout.class);
    target.mImgChallengeTitle = Utils.findRequiredViewAsType(source, R.id.imgChallengeTitle, "field 'mImgChallengeTitle'", ImageView.class);
    target.mInnerChallengeContainer = Utils.findRequiredViewAsType(source, R.id.innerChallengeContainer, "field 'mInnerChallengeContainer'", FlexLayoutView.class);
    target.mChallengeContainer = Utils.findRequiredViewAsType(source, R.id.challengeContainer, "field 'mChallengeContainer'", ConstraintLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ScrollView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    target.mOverDueContainer = Utils.findRequiredViewAsType(source, R.id.overDueContainer, "field 'mOverDueContainer'", LinearLayout.class);
    target.mImgOverDueBottom = Utils.findRequiredViewAsType(source, R.id.imgOverDue, "field 'mImgOverDueBottom'", ImageView.class);
    // The spring-sale views are fetched without a type, so any View class satisfies them and only
    // their presence is checked.
    target.groupSpringSale = Utils.findRequiredView(source, R.id.groupSpringSale, "field 'groupSpringSale'");
    target.itemSpringSale1 = Utils.findRequiredView(source, R.id.itemSpringSale1, "field 'itemSpringSale1'");
    target.imgSpringSalePrice1 = Utils.findRequiredView(source, R.id.imgSpringSalePrice1, "field 'imgSpringSalePrice1'");
    target.btnSpringSale1 = Utils.findRequiredView(source, R.id.btnSpringSale1, "field 'btnSpringSale1'");
    target.itemSpringSale2 = Utils.findRequiredView(source, R.id.itemSpringSale2, "field 'itemSpringSale2'");
    target.imgSpringSalePrice2 = Utils.findRequiredView(source, R.id.imgSpringSalePrice2, "field 'imgSpringSalePrice2'");
    target.btnSpringSale2 = Utils.findRequiredView(source, R.id.btnSpringSale2, "field 'btnSpringSale2'");
    // toolbarMenuTxt has no field on the activity, so viewToolbarMenu is the only reference that
    // lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onClick'");
    viewToolbarMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SevenDayGiftDetailActivity target = this.target;
    // A second unbind lands here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopContainer = null;
    target.mImgGiftTitle = null;
    target.mTextGiftContent = null;
    target.mInnerGiftContainer = null;
    target.mBtnGetGift = null;
    target.mGiftContainer = null;
    target.mImgChallengeTitle = null;
    target.mInnerChallengeContainer = null;
    target.mChallengeContainer = null;
    target.mContent = null;
    target.mEmptyLayout = null;
    target.mOverDueContainer = null;
    target.mImgOverDueBottom = null;
    target.groupSpringSale = null;
    target.itemSpringSale1 = null;
    target.imgSpringSalePrice1 = null;
    target.btnSpringSale1 = null;
    target.itemSpringSale2 = null;
    target.imgSpringSalePrice2 = null;
    target.btnSpringSale2 = null;

    // Detaching both listeners releases their hold on the activity, which they capture as target.
    viewGetGift.setOnClickListener(null);
    viewGetGift = null;
    viewToolbarMenu.setOnClickListener(null);
    viewToolbarMenu = null;

    super.unbind();
  }
}

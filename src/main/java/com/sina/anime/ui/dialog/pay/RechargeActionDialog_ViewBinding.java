/*
 * Binds the views of RechargeActionDialog's layout into the dialog's fields and sends every
 * clickable view to the dialog's single onViewClicked handler. The constructor looks up each view
 * by ID in the inflated source view and casts it where a typed field needs it. It also keeps its
 * own reference to each clickable view so that unbind can later detach the listener. The object is
 * single-use: build it once on the UI thread after inflation, and call unbind once. After unbind
 * the dialog's fields are null and clicks no longer reach it.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

/**
 * Implements ButterKnife's Unbinder so the owner can release the view references when the dialog's
 * view is torn down.
 */
public class RechargeActionDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. unbind sets it to null, and that null is also the flag
   * that rejects a second unbind.
   */
  private RechargeActionDialog target;

  /**
   * Views that carry a click listener. They are held here, not read back from the target, because
   * unbind nulls the target's fields first, and viewCheck has no field on the target at all.
   */
  private View btnCloseView;
  private View rlWxView;
  private View rlAliView;
  private View rlQqView;
  private View couponsView;
  private View imgUpOrDownView;
  private View couponNameView;
  private View imgArrowView;
  private View llBtnView;
  private View viewCheckView;

  /**
   * Runs on the UI thread because it sets listeners on views. source must be the inflated root
   * that holds every ID below, since findRequiredView throws when an ID is absent and names the
   * field or method in its message.
   */
  @UiThread
  public RechargeActionDialog_ViewBinding(final RechargeActionDialog target, View source) {
    this.target = target;

    // One temporary reused for each clickable view: it is looked up once, cast into the field,
    // remembered for unbind, then given its listener.
    View view;
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    btnCloseView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled on the main thread, so a fast double tap calls onViewClicked once. The dialog
    // tells the views apart by p0's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImg1'", ImageView.class);
    target.mCheckWX = Utils.findRequiredViewAsType(source, R.id.checkWX, "field 'mCheckWX'", CheckBox.class);
    // The three payment rows (WX, Ali, QQ) are clickable containers. Their CheckBoxes get no
    // listener here, so the row click is what reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.rlWX, "field 'mRlWX' and method 'onViewClicked'");
    target.mRlWX = Utils.castView(view, R.id.rlWX, "", RelativeLayout.class);
    rlWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mImg2'", ImageView.class);
    target.mCheckAli = Utils.findRequiredViewAsType(source, R.id.checkAli, "field 'mCheckAli'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlAli, "field 'mRlAli' and method 'onViewClicked'");
    target.mRlAli = Utils.castView(view, R.id.rlAli, "", RelativeLayout.class);
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mImg3'", ImageView.class);
    target.mCheckQQ = Utils.findRequiredViewAsType(source, R.id.checkQQ, "field 'mCheckQQ'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlQQ, "field 'mRlQQ' and method 'onViewClicked'");
    target.mRlQQ = Utils.castView(view, R.id.rlQQ, "", RelativeLayout.class);
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCouponNum = Utils.findRequiredViewAsType(source, R.id.couponNum, "field 'mCouponNum'", TextView.class);
    // The coupon label, the up-or-down image, the coupon name and the arrow image all forward to
    // the same handler. Several views in the coupon area therefore reach onViewClicked, each with
    // its own ID.
    view = Utils.findRequiredView(source, R.id.coupons, "field 'mCoupons' and method 'onViewClicked'");
    target.mCoupons = Utils.castView(view, R.id.coupons, "field 'mCoupons'", TextView.class);
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUpOrDown, "field 'mImgUpOrDown' and method 'onViewClicked'");
    target.mImgUpOrDown = Utils.castView(view, R.id.imgUpOrDown, "field 'mImgUpOrDown'", ImageView.class);
    imgUpOrDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'mLlCoupon'", ConstraintLayout.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'mImgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.couponName, "field 'mCouponName' and method 'onViewClicked'");
    target.mCouponName = Utils.castView(view, R.id.couponName, "field 'mCouponName'", TextView.class);
    couponNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgArrow, "field 'mImgArrow' and method 'onViewClicked'");
    target.mImgArrow = Utils.castView(view, R.id.imgArrow, "field 'mImgArrow'", ImageView.class);
    imgArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckLimit = Utils.findRequiredViewAsType(source, R.id.checkLimit, "field 'mCheckLimit'", CheckBox.class);
    target.mCouponPrice = Utils.findRequiredViewAsType(source, R.id.couponPrice, "field 'mCouponPrice'", TextView.class);
    target.mImgTopLimitHint = Utils.findRequiredViewAsType(source, R.id.imgTopLimitHint, "field 'mImgTopLimitHint'", ImageView.class);
    target.mPayCoupon = Utils.findRequiredViewAsType(source, R.id.payCoupon, "field 'mPayCoupon'", ConstraintLayout.class);
    target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.couponContainer, "field 'mCouponContainer'", ConstraintLayout.class);
    target.mLlCouponInner = Utils.findRequiredViewAsType(source, R.id.llCouponInner, "field 'mLlCouponInner'", ConstraintLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'mTextPrice'", TextView.class);
    target.mPriceGroup = Utils.findRequiredViewAsType(source, R.id.price_group, "field 'mPriceGroup'", LinearLayout.class);
    target.mTextPriceSmall = Utils.findRequiredViewAsType(source, R.id.textPriceSmall, "field 'mTextPriceSmall'", TextView.class);
    // Bound without a cast because the field's type is plain View.
    target.mViewPriceLine = Utils.findRequiredView(source, R.id.viewPriceLine, "field 'mViewPriceLine'");
    view = Utils.findRequiredView(source, R.id.llBtn, "field 'mLlBtn' and method 'onViewClicked'");
    target.mLlBtn = Utils.castView(view, R.id.llBtn, "field 'mLlBtn'", StateButton.class);
    llBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewCheck is bound only for its click; the description names no field because the dialog
    // keeps none for it.
    view = Utils.findRequiredView(source, R.id.viewCheck, "method 'onViewClicked'");
    viewCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below can still
    // reach the dialog. A second call fails fast with IllegalStateException instead of touching
    // cleared views.
    RechargeActionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the dialog no longer holds the views once its layout is
    // discarded.
    target.mTvTips = null;
    target.mBtnClose = null;
    target.mImg1 = null;
    target.mCheckWX = null;
    target.mRlWX = null;
    target.mImg2 = null;
    target.mCheckAli = null;
    target.mRlAli = null;
    target.mImg3 = null;
    target.mCheckQQ = null;
    target.mRlQQ = null;
    target.mCouponNum = null;
    target.mCoupons = null;
    target.mImgUpOrDown = null;
    target.mLlCoupon = null;
    target.mImgBg = null;
    target.mCouponName = null;
    target.mImgArrow = null;
    target.mCheckLimit = null;
    target.mCouponPrice = null;
    target.mImgTopLimitHint = null;
    target.mPayCoupon = null;
    target.mCouponContainer = null;
    target.mLlCouponInner = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mPriceGroup = null;
    target.mTextPriceSmall = null;
    target.mViewPriceLine = null;
    target.mLlBtn = null;

    // Detaches each click listener. The listeners capture the dialog, so leaving them set would
    // keep it reachable through the views. Nulling the fields then drops this binding's own
    // references.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    rlWxView.setOnClickListener(null);
    rlWxView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    imgUpOrDownView.setOnClickListener(null);
    imgUpOrDownView = null;
    couponNameView.setOnClickListener(null);
    couponNameView = null;
    imgArrowView.setOnClickListener(null);
    imgArrowView = null;
    llBtnView.setOnClickListener(null);
    llBtnView = null;
    viewCheckView.setOnClickListener(null);
    viewCheckView = null;
  }
}

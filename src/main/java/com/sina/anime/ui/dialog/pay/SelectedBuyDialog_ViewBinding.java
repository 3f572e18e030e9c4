/*
 * Wires a SelectedBuyDialog to its inflated layout. The constructor looks up each required view in
 * source by id, casts it to the type the dialog's field expects and stores it on the dialog. For
 * clickable views it also attaches a debouncing listener that forwards to selectedClick, buy or
 * btnClose. Every view that gets a listener is also kept in a private field here, because unbind
 * needs it later to detach that listener. unbind reverses the work once: it nulls the dialog's
 * view fields, clears each listener and drops the saved views, and a second call throws.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class SelectedBuyDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set by the constructor and nulled by unbind, which uses null to detect
   * that bindings were already cleared.
   */
  private SelectedBuyDialog target;

  /**
   * Each of these View fields holds a view that received a click listener, kept only so unbind can
   * remove that listener; display-only views are not stored here.
   */
  private View checkAliView;

  private View checkWXView;

  private View checkQQView;

  private View checkMobiView;

  private View rlWXView;

  private View rlAliView;

  private View rlQQView;

  private View rlmobiView;

  private View llBtnView;

  private View selCouponsView;

  private View imgUpOrDownView;

  private View mCouponNameView;

  private View mImgArrowView;

  private View btnCloseView;

  private View viewCheckView;

  /**
   * Must run on the UI thread with source as the root that contains every id below; a failed
   * lookup or cast aborts the constructor, leaving the dialog fields assigned before it already
   * set.
   */
  @UiThread
  public SelectedBuyDialog_ViewBinding(SelectedBuyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the id and this description when the
    // layout lacks the view, so a missing checkAli fails here at bind time rather than as a later
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.checkAli, "field 'checkAli' and method 'selectedClick'");
    // castView throws if the found view is not a CheckBox; the same View object is then reused as
    // the click source below.
    target.checkAli = Utils.castView(view, R.id.checkAli, "field 'checkAli'", CheckBox.class);
    checkAliView = view;
    // The anonymous listener captures the dialog passed to the constructor, so this view keeps the
    // dialog reachable until unbind clears the listener; DebouncingOnClickListener drops a quick
    // repeat click before passing it on as doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // selectedClick is shared by the payment checkboxes, payment rows, coupon views and
        // viewCheck, so it receives the clicked view and must tell them apart by its id.
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkWX, "field 'checkWX' and method 'selectedClick'");
    target.checkWX = Utils.castView(view, R.id.checkWX, "field 'checkWX'", CheckBox.class);
    checkWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkQQ, "field 'checkQQ' and method 'selectedClick'");
    target.checkQQ = Utils.castView(view, R.id.checkQQ, "field 'checkQQ'", CheckBox.class);
    checkQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkMobi, "field 'checkMobi' and method 'selectedClick'");
    target.checkMobi = Utils.castView(view, R.id.checkMobi, "field 'checkMobi'", CheckBox.class);
    checkMobiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    // The rows rlWX, rlAli, rlQQ and rlmobi route to the same selectedClick as the checkboxes, so
    // tapping a row or its checkbox reaches the dialog with a different view id.
    view = Utils.findRequiredView(source, R.id.rlWX, "field 'rlWX' and method 'selectedClick'");
    target.rlWX = Utils.castView(view, R.id.rlWX, "field 'rlWX'", ConstraintLayout.class);
    rlWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAli, "field 'rlAli' and method 'selectedClick'");
    target.rlAli = Utils.castView(view, R.id.rlAli, "field 'rlAli'", ConstraintLayout.class);
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQQ, "field 'rlQQ' and method 'selectedClick'");
    target.rlQQ = Utils.castView(view, R.id.rlQQ, "field 'rlQQ'", ConstraintLayout.class);
    rlQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlmobi, "field 'rlmobi' and method 'selectedClick'");
    target.rlmobi = Utils.castView(view, R.id.rlmobi, "field 'rlmobi'", ConstraintLayout.class);
    rlmobiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which combines lookup and cast; with no
    // listener to remove, no copy is kept in this class.
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'textPrice'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.mobi_number = Utils.findRequiredViewAsType(source, R.id.mobi_number, "field 'mobi_number'", TextView.class);
    target.price_type = Utils.findRequiredViewAsType(source, R.id.price_type, "field 'price_type'", TextView.class);
    // The buy button forwards to buy() without the view, unlike the selection views.
    view = Utils.findRequiredView(source, R.id.llBtn, "field 'llBtn' and method 'buy'");
    target.llBtn = Utils.castView(view, R.id.llBtn, "field 'llBtn'", StateButton.class);
    llBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buy();
      }
    });
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", ConstraintLayout.class);
    target.couponNum = Utils.findRequiredViewAsType(source, R.id.couponNum, "field 'couponNum'", TextView.class);
    // The layout id is coupons while the dialog field is selCoupons; the description string uses
    // the field name so an error points at the field.
    view = Utils.findRequiredView(source, R.id.coupons, "field 'selCoupons' and method 'selectedClick'");
    target.selCoupons = Utils.castView(view, R.id.coupons, "field 'selCoupons'", TextView.class);
    selCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUpOrDown, "field 'imgUpOrDown' and method 'selectedClick'");
    target.imgUpOrDown = Utils.castView(view, R.id.imgUpOrDown, "field 'imgUpOrDown'", ImageView.class);
    imgUpOrDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.imgTop, "field 'mImgTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.couponName, "field 'mCouponName' and method 'selectedClick'");
    target.mCouponName = Utils.castView(view, R.id.couponName, "field 'mCouponName'", TextView.class);
    mCouponNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgArrow, "field 'mImgArrow' and method 'selectedClick'");
    target.mImgArrow = Utils.castView(view, R.id.imgArrow, "field 'mImgArrow'", ImageView.class);
    mImgArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
    target.mCheckLimit = Utils.findRequiredViewAsType(source, R.id.checkLimit, "field 'mCheckLimit'", CheckBox.class);
    target.mCouponPrice = Utils.findRequiredViewAsType(source, R.id.couponPrice, "field 'mCouponPrice'", TextView.class);
    target.mImgTopLimitHint = Utils.findRequiredViewAsType(source, R.id.imgTopLimitHint, "field 'mImgTopLimitHint'", ImageView.class);
    target.mPayCoupon = Utils.findRequiredViewAsType(source, R.id.payCoupon, "field 'mPayCoupon'", ConstraintLayout.class);
    target.mLlCouponInner = Utils.findRequiredViewAsType(source, R.id.llCouponInner, "field 'mLlCouponInner'", ConstraintLayout.class);
    target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.couponContainer, "field 'mCouponContainer'", ConstraintLayout.class);
    target.mTextPriceSmall = Utils.findRequiredViewAsType(source, R.id.textPriceSmall, "field 'mTextPriceSmall'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mViewPriceLine = Utils.findRequiredView(source, R.id.viewPriceLine, "field 'mViewPriceLine'");
    // btnClose has no field on the dialog; only its listener is bound, so btnCloseView is the one
    // reference unbind can use to clear it.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClose();
      }
    });
    // Like btnClose, viewCheck exists only as a click source, and it goes to selectedClick.
    view = Utils.findRequiredView(source, R.id.viewCheck, "method 'selectedClick'");
    viewCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing makes the method
    // single-use: the check below turns any second call into an IllegalStateException.
    SelectedBuyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the dialog's references to views of the bound layout; after this,
    // dialog code that touches them sees null.
    target.checkAli = null;
    target.checkWX = null;
    target.checkQQ = null;
    target.checkMobi = null;
    target.rlWX = null;
    target.rlAli = null;
    target.rlQQ = null;
    target.rlmobi = null;
    target.textPrice = null;
    target.textTitle = null;
    target.mobi_number = null;
    target.price_type = null;
    target.llBtn = null;
    target.llCoupon = null;
    target.couponNum = null;
    target.selCoupons = null;
    target.imgUpOrDown = null;
    target.mImgTop = null;
    target.mCouponName = null;
    target.mImgArrow = null;
    target.mCheckLimit = null;
    target.mCouponPrice = null;
    target.mImgTopLimitHint = null;
    target.mPayCoupon = null;
    target.mLlCouponInner = null;
    target.mCouponContainer = null;
    target.mTextPriceSmall = null;
    target.mViewPriceLine = null;

    // Removing each listener breaks the view-to-dialog reference the anonymous listeners hold;
    // each saved field is non-null here because the constructor assigns all of them before it
    // returns.
    checkAliView.setOnClickListener(null);
    checkAliView = null;
    checkWXView.setOnClickListener(null);
    checkWXView = null;
    checkQQView.setOnClickListener(null);
    checkQQView = null;
    checkMobiView.setOnClickListener(null);
    checkMobiView = null;
    rlWXView.setOnClickListener(null);
    rlWXView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    rlQQView.setOnClickListener(null);
    rlQQView = null;
    rlmobiView.setOnClickListener(null);
    rlmobiView = null;
    llBtnView.setOnClickListener(null);
    llBtnView = null;
    selCouponsView.setOnClickListener(null);
    selCouponsView = null;
    imgUpOrDownView.setOnClickListener(null);
    imgUpOrDownView = null;
    mCouponNameView.setOnClickListener(null);
    mCouponNameView = null;
    mImgArrowView.setOnClickListener(null);
    mImgArrowView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    viewCheckView.setOnClickListener(null);
    viewCheckView = null;
  }
}

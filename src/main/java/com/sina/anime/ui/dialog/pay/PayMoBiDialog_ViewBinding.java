/*
 * Butter Knife binding for the coin payment dialog. It stores its views in fields and sends nine
 * views' clicks to the single method onViewClicked(View). The constructor looks up each view by
 * id, casts it where a typed field exists, and for clickable views keeps a reference and sets a
 * debouncing listener. unbind undoes this in two passes: it nulls the dialog's fields, then
 * detaches each listener through the stored references. It may run only once per binding.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class PayMoBiDialog_ViewBinding implements Unbinder {
  private PayMoBiDialog target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. btnRefuse and btnConfirm
   * have no field on the dialog, so these references are the only way to reach them.
   */
  private View textConfirmView;
  private View textAutoPayView;
  private View couponsView;
  private View imgUpOrDownView;
  private View imgCloseView;
  private View btnCloseBottomView;
  private View tvVipOpenView;
  private View btnRefuseView;
  private View btnConfirmView;

  @UiThread
  public PayMoBiDialog_ViewBinding(final PayMoBiDialog target, View source) {
    this.target = target;

    View view;
    target.mImgDialogIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'mImgDialogIcon'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'mTextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textConfirm, "field 'mTextConfirm' and method 'onViewClicked'");
    target.mTextConfirm = Utils.castView(view, R.id.textConfirm, "field 'mTextConfirm'", TextView.class);
    textConfirmView = view;
    // Butter Knife's DebouncingOnClickListener shares one static enabled flag across all its
    // instances. A click on any of these views therefore blocks clicks on the others until the
    // re-enable post runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mTextAccount = Utils.findRequiredViewAsType(source, R.id.textAccount, "field 'mTextAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textAutoPay, "field 'mTextAutoPay' and method 'onViewClicked'");
    target.mTextAutoPay = Utils.castView(view, R.id.textAutoPay, "field 'mTextAutoPay'", TextView.class);
    textAutoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", ViewGroup.class);
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'mLlCoupon'", ConstraintLayout.class);
    target.mLlCouponInner = Utils.findRequiredViewAsType(source, R.id.llCouponInner, "field 'mLlCouponInner'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.coupons, "field 'coupons' and method 'onViewClicked'");
    target.coupons = Utils.castView(view, R.id.coupons, "field 'coupons'", TextView.class);
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUpOrDown, "field 'imgUpOrDown' and method 'onViewClicked'");
    target.imgUpOrDown = Utils.castView(view, R.id.imgUpOrDown, "field 'imgUpOrDown'", ImageView.class);
    imgUpOrDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'btnCloseBottom' and method 'onViewClicked'");
    target.btnCloseBottom = Utils.castView(view, R.id.btnCloseBottom, "field 'btnCloseBottom'", ImageView.class);
    btnCloseBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVipPrice = Utils.findRequiredViewAsType(source, R.id.tvVipPrice, "field 'mTvVipPrice'", TextView.class);
    target.mTvVipDiscount = Utils.findRequiredViewAsType(source, R.id.tvVipDiscount, "field 'mTvVipDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvVipOpen, "field 'mTvVipOpen' and method 'onViewClicked'");
    target.mTvVipOpen = Utils.castView(view, R.id.tvVipOpen, "field 'mTvVipOpen'", TextView.class);
    tvVipOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBreaks = Utils.findRequiredViewAsType(source, R.id.llBreaks, "field 'mLlBreaks'", LinearLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.llPay, "field 'llPay'", LinearLayout.class);
    target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", LinearLayout.class);
    // mOpenVipLayout is looked up without a type, so any view type is accepted for that id.
    target.mOpenVipLayout = Utils.findRequiredView(source, R.id.openVipLayout, "field 'mOpenVipLayout'");
    target.mVipFreeCount = Utils.findRequiredViewAsType(source, R.id.freeCount, "field 'mVipFreeCount'", TextView.class);
    // The description names only the method, because the dialog has no field for this view. It is
    // still looked up as required.
    view = Utils.findRequiredView(source, R.id.btnRefuse, "method 'onViewClicked'");
    btnRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    btnConfirmView = view;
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
    PayMoBiDialog target = this.target;
    // As in every Butter Knife binding, unbind may be called only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDialogIcon = null;
    target.mTextTitle = null;
    target.mTextCount = null;
    target.mTextConfirm = null;
    target.mTextAccount = null;
    target.mTextAutoPay = null;
    target.mRlBottom = null;
    target.mLlCoupon = null;
    target.mLlCouponInner = null;
    target.coupons = null;
    target.imgUpOrDown = null;
    target.mImgClose = null;
    target.btnCloseBottom = null;
    target.mTvVipPrice = null;
    target.mTvVipDiscount = null;
    target.mTvVipOpen = null;
    target.mLlBreaks = null;
    target.llPay = null;
    target.btns = null;
    target.mOpenVipLayout = null;
    target.mVipFreeCount = null;

    // Listeners are removed through the saved references, not the dialog's fields, because those
    // fields were nulled just above and two of the views never had one. If the listeners stayed
    // attached, the views would keep a reference to the dialog after unbind.
    textConfirmView.setOnClickListener(null);
    textConfirmView = null;
    textAutoPayView.setOnClickListener(null);
    textAutoPayView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    imgUpOrDownView.setOnClickListener(null);
    imgUpOrDownView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnCloseBottomView.setOnClickListener(null);
    btnCloseBottomView = null;
    tvVipOpenView.setOnClickListener(null);
    tvVipOpenView = null;
    btnRefuseView.setOnClickListener(null);
    btnRefuseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}

/*
 * Looks up the recharge dialog's views by id, stores them in the dialog's fields, and sends clicks
 * on the pay button, the rlAli, rlWX and rlQQ rows and the close button to the dialog's single
 * onViewClicked method. That method must tell the clicks apart by the view it receives. The
 * constructor does every lookup at once, so each listed id must exist in the source view with the
 * expected type, or construction throws. unbind reverses this work and may run only once; the
 * private view fields exist so it can detach the listeners.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class RechargeSupriseDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RechargeSupriseDialog target;

  private View payBtnView;

  private View rlAliView;

  private View rlWxView;

  private View rlQqView;

  private View btnCloseView;

  @UiThread
  public RechargeSupriseDialog_ViewBinding(final RechargeSupriseDialog target, View source) {
    this.target = target;

    View view;
    target.mCheckAli = Utils.findRequiredViewAsType(source, R.id.checkAli, "field 'mCheckAli'", CheckBox.class);
    target.mCheckWX = Utils.findRequiredViewAsType(source, R.id.checkWX, "field 'mCheckWX'", CheckBox.class);
    // llBtn is fetched once as a plain View so the same instance can be cast into mPayBtn and also
    // get the click listener; castView throws if the view is not a StateButton.
    view = Utils.findRequiredView(source, R.id.llBtn, "field 'mPayBtn' and method 'onViewClicked'");
    target.mPayBtn = Utils.castView(view, R.id.llBtn, "field 'mPayBtn'", StateButton.class);
    payBtnView = view;
    // ButterKnife's debouncing listener suppresses clicks that follow too closely on an earlier
    // one, so a fast double tap on pay reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTipsImage = Utils.findRequiredViewAsType(source, R.id.tv_tips_img, "field 'mTipsImage'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tvHolder, "field 'mTextView'", TextView.class);
    target.mTvtips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvtips'", TextView.class);
    target.mTvtips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvtips2'", TextView.class);
    target.mCheckQQ = Utils.findRequiredViewAsType(source, R.id.checkQQ, "field 'mCheckQQ'", CheckBox.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'mTextPrice'", TextView.class);
    target.mTextPriceSmall = Utils.findRequiredViewAsType(source, R.id.textPriceSmall, "field 'mTextPriceSmall'", TextView.class);
    target.mViewPriceLine = Utils.findRequiredView(source, R.id.viewPriceLine, "field 'mViewPriceLine'");
    // The payment rows have no field on the dialog and are bound only for clicks, so the reference
    // kept here is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.rlAli, "method 'onViewClicked'");
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWX, "method 'onViewClicked'");
    rlWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQQ, "method 'onViewClicked'");
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSupriseDialog target = this.target;
    // A second call fails here instead of clearing an already released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckAli = null;
    target.mCheckWX = null;
    target.mPayBtn = null;
    target.mTipsImage = null;
    target.mTextView = null;
    target.mTvtips = null;
    target.mTvtips2 = null;
    target.mCheckQQ = null;
    target.mTextPrice = null;
    target.mTextPriceSmall = null;
    target.mViewPriceLine = null;

    // Each listener holds the dialog, so removing them stops views that outlive the binding from
    // keeping it reachable.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    rlWxView.setOnClickListener(null);
    rlWxView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

/*
 * Wires NormalUpDownDialog's nine view fields to views in its inflated layout, and connects the
 * two close buttons and the two action buttons to its onViewClicked through debounced listeners.
 * The constructor performs all lookups at once. unbind undoes that work and may run at most once.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.view.statebutton.StateButton;

public class NormalUpDownDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null here to detect a repeated call.
   */
  private NormalUpDownDialog target;

  /**
   * References to the four views that received listeners, kept so unbind can remove those
   * listeners.
   */
  private View btnCloseRightView;
  private View btn1View;
  private View btn2View;
  private View btnCloseBottomView;

  @UiThread
  public NormalUpDownDialog_ViewBinding(final NormalUpDownDialog target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast each throw IllegalStateException with this description if the id is
    // missing from source or the view is not an ImageView. A broken layout therefore fails when
    // the dialog view is created.
    view = Utils.findRequiredView(source, R.id.btnCloseRight, "field 'mBtnCloseRight' and method 'onViewClicked'");
    target.mBtnCloseRight = Utils.castView(view, R.id.btnCloseRight, "field 'mBtnCloseRight'", ImageView.class);
    btnCloseRightView = view;
    // Debounced so that rapid repeat taps on any debounced view reach onViewClicked once. All four
    // listeners call the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a plain View; the dialog only changes its padding.
    target.mTextContent = Utils.findRequiredView(source, R.id.textContent, "field 'mTextContent'");
    target.mTextContent1 = Utils.findRequiredViewAsType(source, R.id.textContent1, "field 'mTextContent1'", TextView.class);
    target.mTextContent2 = Utils.findRequiredViewAsType(source, R.id.textContent2, "field 'mTextContent2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'mBtn1' and method 'onViewClicked'");
    target.mBtn1 = Utils.castView(view, R.id.btn1, "field 'mBtn1'", StateButton.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'mBtn2' and method 'onViewClicked'");
    target.mBtn2 = Utils.castView(view, R.id.btn2, "field 'mBtn2'", StateButton.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'mBtnCloseBottom' and method 'onViewClicked'");
    target.mBtnCloseBottom = Utils.castView(view, R.id.btnCloseBottom, "field 'mBtnCloseBottom'", ImageView.class);
    btnCloseBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_top_logo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'iv_top_logo'", ImageView.class);
    target.mImgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'mImgContent'", InkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalUpDownDialog target = this.target;
    // Calling unbind twice throws here. target is cleared first, so every later call fails the
    // same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCloseRight = null;
    target.mTextContent = null;
    target.mTextContent1 = null;
    target.mTextContent2 = null;
    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtnCloseBottom = null;
    target.iv_top_logo = null;
    target.mImgContent = null;

    // Detaching the listeners ensures the views no longer hold the anonymous listeners that
    // capture the dialog.
    btnCloseRightView.setOnClickListener(null);
    btnCloseRightView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btnCloseBottomView.setOnClickListener(null);
    btnCloseBottomView = null;
  }
}

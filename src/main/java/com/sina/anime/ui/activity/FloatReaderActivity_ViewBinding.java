/*
 * Connects the reader activity's recycler view, toolbar text, pay-group views and pay texts to
 * their layout views. It also sends clicks on the pay button and the reader-detail button to the
 * activity's onViewClicked. Every lookup is required, so a missing id or a wrong view type fails
 * while this object is being built. unbind nulls each field, detaches both click listeners and
 * then calls the base unbind; calling it twice throws.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class FloatReaderActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private FloatReaderActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View payBtnView;

  /**
   * readerDetailBtn has no field on the activity; this reference exists only so its listener can
   * be removed.
   */
  private View readerDetailBtnView;

  @UiThread
  public FloatReaderActivity_ViewBinding(FloatReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloatReaderActivity_ViewBinding(final FloatReaderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarPress = Utils.findRequiredViewAsType(source, R.id.toolbarPress, "field 'mToolbarPress'", TextView.class);
    target.mPayGroup = Utils.findRequiredView(source, R.id.payGroup, "field 'mPayGroup'");
    target.maskPay = Utils.findRequiredView(source, R.id.maskPay, "field 'maskPay'");
    // One lookup serves both the payBtn field and its click handler, so the view is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.payBtn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.payBtn, "field 'payBtn'", TextView.class);
    payBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payChapterName = Utils.findRequiredViewAsType(source, R.id.payChapterName, "field 'payChapterName'", TextView.class);
    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitle, "field 'payTitle'", TextView.class);
    target.vipTip = Utils.findRequiredViewAsType(source, R.id.vipTip, "field 'vipTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.readerDetailBtn, "method 'onViewClicked'");
    readerDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FloatReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarPress = null;
    target.mPayGroup = null;
    target.maskPay = null;
    target.payBtn = null;
    target.payChapterName = null;
    target.payTitle = null;
    target.vipTip = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity through their handlers.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    readerDetailBtnView.setOnClickListener(null);
    readerDetailBtnView = null;

    super.unbind();
  }
}

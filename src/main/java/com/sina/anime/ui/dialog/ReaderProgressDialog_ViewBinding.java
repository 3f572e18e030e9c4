/*
 * Butter Knife binder for ReaderProgressDialog: it looks up each bound view in the inflated
 * layout, stores it in the dialog's field, and sends clicks on the previous and next chapter views
 * to onViewClicked. unbind reverses this by nulling the fields and removing both click listeners.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ReaderProgressDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws IllegalStateException.
   */
  private ReaderProgressDialog target;

  /**
   * Kept separately from the target's fields so unbind can still remove the click listeners after
   * those fields are nulled.
   */
  private View clickPreView;
  private View clickNextView;

  @UiThread
  public ReaderProgressDialog_ViewBinding(ReaderProgressDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from the layout or the view has the
    // wrong type.
    target.mReaderSeekBar = Utils.findRequiredViewAsType(source, R.id.reader_seek_bar, "field 'mReaderSeekBar'", SeekBar.class);
    target.mReaderSeekBarFloatView1 = Utils.findRequiredViewAsType(source, R.id.reader_seek_bar_float_view1, "field 'mReaderSeekBarFloatView1'", TextView.class);
    target.mReaderSeekBarFloatView2 = Utils.findRequiredViewAsType(source, R.id.reader_seek_bar_float_view2, "field 'mReaderSeekBarFloatView2'", TextView.class);
    target.mFlotViewGroup = Utils.findRequiredViewAsType(source, R.id.flotViewGroup, "field 'mFlotViewGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reader_pre_view, "field 'mPreView' and method 'onViewClicked'");
    target.mPreView = view;
    clickPreView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reader_next_view, "field 'mNextView' and method 'onViewClicked'");
    target.mNextView = view;
    clickNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the binding once; the views outlive this call, so their click listeners are removed to
   * stop them from calling the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReaderProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReaderSeekBar = null;
    target.mReaderSeekBarFloatView1 = null;
    target.mReaderSeekBarFloatView2 = null;
    target.mFlotViewGroup = null;
    target.mPreView = null;
    target.mNextView = null;

    clickPreView.setOnClickListener(null);
    clickPreView = null;
    clickNextView.setOnClickListener(null);
    clickNextView = null;
  }
}

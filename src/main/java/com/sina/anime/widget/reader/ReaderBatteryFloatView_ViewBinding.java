/*
 * ButterKnife binding for ReaderBatteryFloatView: the constructor looks up four views by id in the
 * source view and writes them into the target's fields, and unbind sets those fields back to null.
 * The assignments reach the target's fields directly, so they must not be private.
 */
package com.sina.anime.widget.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.BatteryView;

/**
 * Sets the chapter title, battery icon, network and battery texts on ReaderBatteryFloatView. The
 * one-argument constructor uses the view itself as the source to search.
 */
public class ReaderBatteryFloatView_ViewBinding implements Unbinder {
  private ReaderBatteryFloatView target;

  @UiThread
  public ReaderBatteryFloatView_ViewBinding(ReaderBatteryFloatView target) {
    this(target, target);
  }

  @UiThread
  public ReaderBatteryFloatView_ViewBinding(ReaderBatteryFloatView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, naming the field in
    // its message, so a layout change shows up here at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBattery'", BatteryView.class);
    target.network_text = Utils.findRequiredViewAsType(source, R.id.network_text, "field 'network_text'", TextView.class);
    target.battery_text = Utils.findRequiredViewAsType(source, R.id.battery_text, "field 'battery_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderBatteryFloatView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBattery = null;
    target.network_text = null;
    target.battery_text = null;
  }
}

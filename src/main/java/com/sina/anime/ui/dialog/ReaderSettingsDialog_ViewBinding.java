/*
 * Butter Knife binder for ReaderSettingsDialog: it looks up the seek bar, the two orientation
 * rows, the four switches and the four setting rows in the inflated layout and stores them in the
 * dialog's fields. Only the two orientation rows get click listeners here, and both send clicks to
 * onViewClicked; the switch and row listeners are set by the dialog itself. unbind nulls every
 * field and removes the two click listeners, and calling it a second time throws
 * IllegalStateException.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class ReaderSettingsDialog_ViewBinding implements Unbinder {
  private ReaderSettingsDialog target;

  /**
   * Raw references to the clickable rows, kept so unbind can remove their listeners after the
   * typed fields are nulled.
   */
  private View portClickView;
  private View landClickView;

  @UiThread
  public ReaderSettingsDialog_ViewBinding(ReaderSettingsDialog target, View source) {
    this.target = target;

    View view;
    target.mReaderSettingSeekBar = Utils.findRequiredViewAsType(source, R.id.reader_setting_seek_bar, "field 'mReaderSettingSeekBar'", SeekBar.class);
    // Looked up as a plain View first, then cast with castView; the same view both fills the typed
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.reader_settings_port, "field 'mReaderSettingsPort' and method 'onViewClicked'");
    target.mReaderSettingsPort = Utils.castView(view, R.id.reader_settings_port, "field 'mReaderSettingsPort'", LinearLayout.class);
    portClickView = view;
    // Repeated rapid taps are dropped, so one tap triggers only one orientation change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reader_settings_land, "field 'mReaderSettingsLand' and method 'onViewClicked'");
    target.mReaderSettingsLand = Utils.castView(view, R.id.reader_settings_land, "field 'mReaderSettingsLand'", LinearLayout.class);
    landClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup throws if the id is missing or the view is not a SwitchButton.
    target.mSwitchBtn1 = Utils.findRequiredViewAsType(source, R.id.switch_btn_1, "field 'mSwitchBtn1'", SwitchButton.class);
    target.mSwitchBtn2 = Utils.findRequiredViewAsType(source, R.id.switch_btn_2, "field 'mSwitchBtn2'", SwitchButton.class);
    target.mSwitchBtn3 = Utils.findRequiredViewAsType(source, R.id.switch_btn_3, "field 'mSwitchBtn3'", SwitchButton.class);
    target.mSwitchBtn4 = Utils.findRequiredViewAsType(source, R.id.switch_btn_4, "field 'mSwitchBtn4'", SwitchButton.class);
    // The setting rows are bound as plain Views because the dialog only sets click listeners on
    // them.
    target.mSettting1 = Utils.findRequiredView(source, R.id.setting1, "field 'mSettting1'");
    target.mSettting2 = Utils.findRequiredView(source, R.id.setting2, "field 'mSettting2'");
    target.mSettting3 = Utils.findRequiredView(source, R.id.setting3, "field 'mSettting3'");
    target.mSettting4 = Utils.findRequiredView(source, R.id.setting4, "field 'mSettting4'");
  }

  /**
   * Clears the target and all bound fields exactly once; the target is read into a local first so
   * the listener cleanup can run after this.target is nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReaderSettingsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReaderSettingSeekBar = null;
    target.mReaderSettingsPort = null;
    target.mReaderSettingsLand = null;
    target.mSwitchBtn1 = null;
    target.mSwitchBtn2 = null;
    target.mSwitchBtn3 = null;
    target.mSwitchBtn4 = null;
    target.mSettting1 = null;
    target.mSettting2 = null;
    target.mSettting3 = null;
    target.mSettting4 = null;

    // The views outlive the binding, so their click listeners are removed to stop them from
    // calling the dialog.
    portClickView.setOnClickListener(null);
    portClickView = null;
    landClickView.setOnClickListener(null);
    landClickView = null;
  }
}

/*
 * Binds SettingActivity's layout views to the activity's fields and sends clicks on nine views to
 * its single onViewClicked handler, which has to tell them apart by the view it receives. The
 * constructor looks up each view by id under the given root. It casts the views that back a field
 * and gives each clickable view a debouncing listener, keeping a private reference for later.
 * unbind reverses this: it nulls the activity's fields, detaches every listener, then lets the
 * base binding clear its own. Both run on the UI thread, and unbind may run only once per
 * instance.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.scroll.ObservableScrollView;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live, and a null one
   * makes a repeated unbind throw.
   */
  private SettingActivity target;

  /**
   * The view* references exist because several clickable rows (automatic, push, cache, update,
   * score, about, privacy) have no field on the activity, so unbind has no other handle to clear
   * their listeners.
   */
  private View viewLogoff;

  private View viewAutomatic;

  private View viewPrivacyConfig;

  private View viewCleanCache;

  private View viewAbout;

  private View viewPushConfig;

  private View viewUpdateVersion;

  private View viewScore;

  private View viewSignOut;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws IllegalStateException naming the quoted field or method when the id
    // is absent under source, and the typed form also throws when the view is not of the requested
    // class.
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchButton.class);
    target.settingVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'settingVersion'", TextView.class);
    View view;
    // A view that both fills a field and takes a click is found once and then cast, so the field
    // and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.textSignOut, "field 'mSignOut' and method 'onViewClicked'");
    target.mSignOut = Utils.castView(view, R.id.textSignOut, "field 'mSignOut'", TextView.class);
    viewSignOut = view;
    // The debouncing listener ignores a click that arrives before an earlier debounced click has
    // been re-enabled on the main thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logoff, "field 'logoff' and method 'onViewClicked'");
    target.logoff = Utils.castView(view, R.id.logoff, "field 'logoff'", RelativeLayout.class);
    viewLogoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAutomatic, "method 'onViewClicked'");
    viewAutomatic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relPushConfig, "method 'onViewClicked'");
    viewPushConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relCleanCache, "method 'onViewClicked'");
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relUpdateVersion, "method 'onViewClicked'");
    viewUpdateVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textScore, "method 'onViewClicked'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textAbout, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relPrivacyConfig, "method 'onViewClicked'");
    viewPrivacyConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the teardown means a second call stops at the check above
    // instead of touching already-nulled fields.
    this.target = null;

    target.switchWifi = null;
    target.settingVersion = null;
    target.mSignOut = null;
    target.mScrollView = null;
    target.mTvHeaderTitle = null;
    target.logoff = null;

    // Removing listeners drops the anonymous listeners, which hold the activity through the
    // captured target, so views that outlive the binding stop referencing it.
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewLogoff.setOnClickListener(null);
    viewLogoff = null;
    viewAutomatic.setOnClickListener(null);
    viewAutomatic = null;
    viewPushConfig.setOnClickListener(null);
    viewPushConfig = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewUpdateVersion.setOnClickListener(null);
    viewUpdateVersion = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewPrivacyConfig.setOnClickListener(null);
    viewPrivacyConfig = null;

    super.unbind();
  }
}

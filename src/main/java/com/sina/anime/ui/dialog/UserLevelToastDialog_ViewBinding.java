/*
 * Butter Knife binding that copies the toast dialog's seven views from the inflated root into its
 * fields, and clears them again on unbind. The constructor must run before configView uses the
 * fields.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;

public class UserLevelToastDialog_ViewBinding implements Unbinder {
  private UserLevelToastDialog target;

  @UiThread
  public UserLevelToastDialog_ViewBinding(UserLevelToastDialog target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
    target.mTextLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'mTextLevel'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
    target.animBg = Utils.findRequiredViewAsType(source, R.id.animBg, "field 'animBg'", LottieAnimationView.class);
    target.animTop = Utils.findRequiredViewAsType(source, R.id.animTop, "field 'animTop'", LottieAnimationView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelToastDialog target = this.target;
    // target doubles as the "still bound" marker, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.mTextLevel = null;
    target.mTextHint = null;
    target.textCon = null;
    target.animBg = null;
    target.animTop = null;
    target.rlTop = null;
  }
}

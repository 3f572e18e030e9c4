/*
 * Finds each view of the welfare and level dialog in a source view and assigns it to the dialog's
 * field of the same role. Every id is required, so the portrait and landscape layouts must both
 * contain all of them with the expected view types. unbind sets every field back to null and can
 * run only once per binder.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;

public class WelfareAndLevelDialog_ViewBinding implements Unbinder {
  private WelfareAndLevelDialog target;

  @UiThread
  public WelfareAndLevelDialog_ViewBinding(WelfareAndLevelDialog target, View source) {
    // The target is kept so unbind can later clear the same dialog's fields.
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so one absent view makes the whole binding fail.
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
    target.rlLevel = Utils.findRequiredViewAsType(source, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'textHint'", TextView.class);
    target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
    target.textWelfare = Utils.findRequiredViewAsType(source, R.id.textWelfare, "field 'textWelfare'", TextView.class);
    target.textExp = Utils.findRequiredViewAsType(source, R.id.textExp, "field 'textExp'", TextView.class);
    target.textCat = Utils.findRequiredViewAsType(source, R.id.textCat, "field 'textCat'", TextView.class);
    target.textVcoin = Utils.findRequiredViewAsType(source, R.id.textVcoin, "field 'textVcoin'", TextView.class);
    target.textGiveVcoin = Utils.findRequiredViewAsType(source, R.id.textGiveVcoin, "field 'textGiveVcoin'", TextView.class);
    target.rlSushint = Utils.findRequiredViewAsType(source, R.id.rlSushint, "field 'rlSushint'", RelativeLayout.class);
    target.textSusHint = Utils.findRequiredViewAsType(source, R.id.textSusHint, "field 'textSusHint'", TextView.class);
    target.animBg = Utils.findRequiredViewAsType(source, R.id.animBg, "field 'animBg'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareAndLevelDialog target = this.target;
    // A second unbind throws, because the target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the dialog's references to the layout's views after unbinding.
    target.viewRoot = null;
    target.rlLevel = null;
    target.textLevel = null;
    target.llBottom = null;
    target.textHint = null;
    target.textCon = null;
    target.textWelfare = null;
    target.textExp = null;
    target.textCat = null;
    target.textVcoin = null;
    target.textGiveVcoin = null;
    target.rlSushint = null;
    target.textSusHint = null;
    target.animBg = null;
  }
}

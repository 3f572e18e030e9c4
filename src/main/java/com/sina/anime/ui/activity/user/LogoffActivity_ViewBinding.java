/*
 * Binds LogoffActivity's five views by id through Butter Knife and adds no click listeners,
 * because the activity attaches its own in configViews. unbind may run once: it nulls the fields,
 * throws on a second call and then lets the base binding unbind.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class LogoffActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private LogoffActivity target;

  @UiThread
  public LogoffActivity_ViewBinding(LogoffActivity target) {
    // The decor view makes the whole window the search root for the five ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoffActivity_ViewBinding(LogoffActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the quoted field when its id is missing or the view
    // has another type.
    target.mNowAccount = Utils.findRequiredViewAsType(source, R.id.now_account, "field 'mNowAccount'", TextView.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mEtTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'mEtTime'", EditText.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LogoffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNowAccount = null;
    target.mEtContact = null;
    target.mEtTime = null;
    target.mConfirmBtn = null;
    target.mCheckBox = null;

    super.unbind();
  }
}

/*
 * ButterKnife binding for SetBirthdayActivity: it looks up the birthday TextView by id and assigns
 * it to the activity's field, and unbind clears that field before the base bindings.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class SetBirthdayActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SetBirthdayActivity target;

  @UiThread
  public SetBirthdayActivity_ViewBinding(SetBirthdayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBirthdayActivity_ViewBinding(SetBirthdayActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails at bind time if the layout has no tv_birthday TextView.
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
  }

  @Override
  public void unbind() {
    SetBirthdayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBirthday = null;

    super.unbind();
  }
}

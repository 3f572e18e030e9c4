/*
 * Binds ChildFindPswActivity's single TextView, mTvdes, on top of the base activity bindings, and
 * clears it again on unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class ChildFindPswActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ChildFindPswActivity target;

  @UiThread
  public ChildFindPswActivity_ViewBinding(ChildFindPswActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildFindPswActivity_ViewBinding(ChildFindPswActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvdes = Utils.findRequiredViewAsType(source, R.id.tvdes, "field 'mTvdes'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildFindPswActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvdes = null;

    super.unbind();
  }
}

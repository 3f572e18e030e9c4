/*
 * ButterKnife binding for UserAboutStarRoleActivity: it finds the XRecyclerView with id
 * recyclerView and assigns it to mXRecyclerView, and unbind clears that field and then the base
 * bindings.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class UserAboutStarRoleActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private UserAboutStarRoleActivity target;

  @UiThread
  public UserAboutStarRoleActivity_ViewBinding(UserAboutStarRoleActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAboutStarRoleActivity_ViewBinding(UserAboutStarRoleActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookup fails at bind time if the layout lacks this view or it is not an
    // XRecyclerView.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserAboutStarRoleActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

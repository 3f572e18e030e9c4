/*
 * Connects five views of a StarRoleActivity to its fields by resource id and disconnects them on
 * unbind. The two-argument constructor looks up each view under the given root and fails if a view
 * is missing or has the wrong type. The one-argument form uses the window's decor view as that
 * root. unbind can run only once, because a second call throws. It nulls the fields before passing
 * control to the base class's unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.FavView;
import com.sina.anime.view.MenuView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class StarRoleActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private StarRoleActivity target;

  @UiThread
  public StarRoleActivity_ViewBinding(StarRoleActivity target) {
    // The decor view is the window's top-level view, so every id below is searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    StarRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnFastBack = null;
    target.mMenuView = null;
    target.backgroundHook = null;
    target.mFavView = null;

    super.unbind();
  }

  @UiThread
  public StarRoleActivity_ViewBinding(StarRoleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.role_main_recycler, "field 'mRecyclerView'", XRecyclerView.class);
    target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menuView, "field 'mMenuView'", MenuView.class);
    target.backgroundHook = Utils.findRequiredViewAsType(source, R.id.background_hook, "field 'backgroundHook'", FrameLayout.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }
}

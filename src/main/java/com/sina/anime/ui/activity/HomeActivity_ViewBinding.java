/*
 * Binds six HomeActivity fields to their views under a root: the toolbar avatar and its tag image,
 * the favourite view, the user-info layout, the recycler view and the fast-back button. unbind
 * nulls all six again before the base class unbinds.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class HomeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and type-checked, so a missing id or a view of another class fails
    // here instead of at first use.
    target.mToolbarAvatar = Utils.findRequiredViewAsType(source, R.id.toolbarAvatar, "field 'mToolbarAvatar'", ImageView.class);
    target.mToolbarAvatarTag = Utils.findRequiredViewAsType(source, R.id.toolbarAvatarTag, "field 'mToolbarAvatarTag'", ImageView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    // Bound as a plain View, with no cast.
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Stops a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarAvatar = null;
    target.mToolbarAvatarTag = null;
    target.mFavView = null;
    target.llUserInfo = null;
    target.mRecyclerView = null;
    target.mBtnFastBack = null;

    super.unbind();
  }
}

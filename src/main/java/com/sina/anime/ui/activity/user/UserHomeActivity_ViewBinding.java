/*
 * ButterKnife binding for UserHomeActivity: the constructor looks up six views by id under the
 * source view and assigns them to the activity's fields, and unbind sets those same six fields to
 * null before the base class unbinds. Every lookup is required, so a missing or wrongly typed view
 * fails when binding.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class UserHomeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private UserHomeActivity target;

  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbarAvatar = Utils.findRequiredViewAsType(source, R.id.toolbarAvatar, "field 'mToolbarAvatar'", ImageView.class);
    target.mToolbarAvatarTag = Utils.findRequiredViewAsType(source, R.id.toolbarAvatarTag, "field 'mToolbarAvatarTag'", ImageView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    // mBtnFastBack is bound as a plain View with no type cast, unlike the other five.
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
  }

  @Override
  public void unbind() {
    UserHomeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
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

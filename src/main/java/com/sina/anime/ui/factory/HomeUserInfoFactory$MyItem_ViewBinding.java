/*
 * Connects the user header row's nine view fields, including the avatar frame and the super-VIP
 * logo, to the inflated layout and clears them again. The constructor finds each id under the root
 * view and casts it to the declared type, so a missing id or a mismatched widget fails at bind
 * time. unbind drops the target and all nine fields and throws if it is called twice.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class HomeUserInfoFactory$MyItem_ViewBinding implements Unbinder {
  private HomeUserInfoFactory.MyItem target;

  @UiThread
  public HomeUserInfoFactory$MyItem_ViewBinding(HomeUserInfoFactory.MyItem target, View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mImgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'mImgTag'", ImageView.class);
    target.mImgUserHomeAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserHomeAvatar, "field 'mImgUserHomeAvatar'", ImageView.class);
    target.mAvatarVipHead = Utils.findRequiredViewAsType(source, R.id.avatarVipHead, "field 'mAvatarVipHead'", AvatarFrameView.class);
    target.mLLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'mLLabel'", TextView.class);
    target.userLevelLongView = Utils.findRequiredViewAsType(source, R.id.userLevelLong, "field 'userLevelLongView'", TextView.class);
    target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", LinearLayout.class);
    target.my_user_info = Utils.findRequiredViewAsType(source, R.id.my_user_info, "field 'my_user_info'", TextView.class);
    target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.ivSuperVip, "field 'ivSuperVip'", SuperVipLogoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserInfoFactory.MyItem target = this.target;
    // target is nulled just below, so any later unbind call lands on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the row no longer holds references to its views, although the row
    // object itself lives on.
    target.mTextName = null;
    target.mImgTag = null;
    target.mImgUserHomeAvatar = null;
    target.mAvatarVipHead = null;
    target.mLLabel = null;
    target.userLevelLongView = null;
    target.llMedal = null;
    target.my_user_info = null;
    target.ivSuperVip = null;
  }
}

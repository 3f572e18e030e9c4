/*
 * Wires the eleven views of a picture detail header item. The constructor looks up each view in
 * the item's root by its resource id, checks its class, and stores it in the matching field of the
 * target item. unbind later drops those references.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.FavView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;

public class PictureDetailTopFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private PictureDetailTopFactory.MyItem target;

  @UiThread
  public PictureDetailTopFactory$MyItem_ViewBinding(PictureDetailTopFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup must succeed before the item's onSetData uses the field. If the id is absent or
    // the view has another class, this fails with an error that names the quoted field.
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.relTitle, "field 'mRelTitle'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", ImageView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
    target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", UserMedalIconsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDetailTopFactory.MyItem target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes this binder usable once only.
    this.target = null;

    // Nulling every bound field lets the item release its views; the item must not touch them
    // after this.
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mRelTitle = null;
    target.mTvTime = null;
    target.ivBigV = null;
    target.mStateAuthor = null;
    target.mUserLevel = null;
    target.llMedal = null;
  }
}

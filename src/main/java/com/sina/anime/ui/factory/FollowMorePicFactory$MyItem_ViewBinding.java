/*
 * Wires the nine views of a picture-post list row into the fields of FollowMorePicFactory.MyItem,
 * and unbind later clears them. The constructor looks up each view by id under the source view and
 * throws if a view is missing or has the wrong type, so the layout must contain all nine ids.
 * unbind nulls each field and can run only once.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class FollowMorePicFactory$MyItem_ViewBinding implements Unbinder {
  private FollowMorePicFactory.MyItem target;

  public FollowMorePicFactory$MyItem_ViewBinding(FollowMorePicFactory.MyItem target, View source) {
    this.target = target;

    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btnFav, "field 'mBtnFav'", StateButton.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    // The mTextShare field is filled from R.id.imgShare and must be a TextView, so the layout's
    // view with that id has to be a TextView or a subclass of it.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mTextShare'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowMorePicFactory.MyItem target = this.target;
    // A second unbind call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mBtnFav = null;
    target.mFavView = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.mTextShare = null;
  }
}

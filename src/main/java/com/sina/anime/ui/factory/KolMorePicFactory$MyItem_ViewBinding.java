/*
 * Connects the views of one KolMorePicFactory.MyItem row to its fields and disconnects them again.
 * The constructor looks up fifteen views by id inside the source view and casts each one to its
 * field's type. Utils.findRequiredViewAsType fails with a message naming the field if an id is not
 * found. unbind may run only once, after the constructor.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.sina.anime.view.FolderTextView;
import com.weibo.comic.R;

public class KolMorePicFactory$MyItem_ViewBinding implements Unbinder {
  private KolMorePicFactory.MyItem target;

  /**
   * Each field is filled from its layout id. mTextShare is read from R.id.imgShare as a TextView.
   */
  public KolMorePicFactory$MyItem_ViewBinding(KolMorePicFactory.MyItem target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.comicLayout = Utils.findRequiredViewAsType(source, R.id.comicLayout, "field 'comicLayout'", LinearLayout.class);
    target.comicCover = Utils.findRequiredViewAsType(source, R.id.comicCover, "field 'comicCover'", ImageView.class);
    target.comicName = Utils.findRequiredViewAsType(source, R.id.comicName, "field 'comicName'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", FolderTextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mTextShare'", TextView.class);
  }

  @Override
  public void unbind() {
    KolMorePicFactory.MyItem target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes it the marker for the check above. The fields are then nulled so
    // the item stops holding the views.
    this.target = null;

    target.rootView = null;
    target.userLayout = null;
    target.mImgUserAvatar = null;
    target.ivBigV = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTvTime = null;
    target.comicLayout = null;
    target.comicCover = null;
    target.comicName = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.mTextShare = null;
  }
}

/*
 * Looks up the views of a FindFactory.MyItem row by resource id and stores them in the row's
 * fields, then clears those fields again on unbind. The constructor must run with the inflated row
 * as source before any field is read. Unbind drops the reference to the row so its views can be
 * released, and a second unbind throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.sina.anime.view.NoFoucsRecyclerView;
import com.sina.anime.widget.like.LikeView;
import com.weibo.comic.R;

public class FindFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * The row whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private FindFactory.MyItem target;

  public FindFactory$MyItem_ViewBinding(FindFactory.MyItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent from source or the view is not of the given class, so a layout mismatch fails when
    // the row is created rather than as a later null.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.qp, "field 'rootView'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.yf, "field 'userLayout'", RelativeLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.jt, "field 'mImgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.k_, "field 'ivBigV'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.xi, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.f7, "field 'mFavView'", FavView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.xg, "field 'mTvTime'", TextView.class);
    target.comicLayout = Utils.findRequiredViewAsType(source, R.id.dr, "field 'comicLayout'", LinearLayout.class);
    target.comicCover = Utils.findRequiredViewAsType(source, R.id.dq, "field 'comicCover'", ImageView.class);
    target.comicName = Utils.findRequiredViewAsType(source, R.id.ds, "field 'comicName'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.tt, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mNineGrid'", NoFoucsRecyclerView.class);
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.ks, "field 'mLikeView'", LikeView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.tq, "field 'mTextComment'", TextView.class);
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.jq, "field 'mTextShare'", TextView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.sq, "field 'mStateAuthor'", TextView.class);
    // mViewDividing is typed as a plain View, so no class check is made for it.
    target.mViewDividing = Utils.findRequiredView(source, R.id.yy, "field 'mViewDividing'");
  }

  @Override
  public void unbind() {
    FindFactory.MyItem target = this.target;
    // The first unbind nulls target, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be released while the MyItem object itself may
    // still be held, for example in FindFactory.items.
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
    target.mLikeView = null;
    target.mTextComment = null;
    target.mTextShare = null;
    target.mStateAuthor = null;
    target.mViewDividing = null;
  }
}

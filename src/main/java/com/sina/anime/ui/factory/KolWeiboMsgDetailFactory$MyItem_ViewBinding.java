/*
 * Wires each view field of a MyItem to its view in the item layout and later clears those fields
 * again. The constructor looks up all thirteen views by id and casts each to its declared type.
 * unbind nulls the same fields and detaches the target, so it can run only once for each binding.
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
import com.weibo.comic.R;

public class KolWeiboMsgDetailFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Item whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private KolWeiboMsgDetailFactory.MyItem target;

  public KolWeiboMsgDetailFactory$MyItem_ViewBinding(KolWeiboMsgDetailFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has another type,
    // ButterKnife fails at bind time with the quoted field description instead of leaving the
    // field null.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.comicLayout = Utils.findRequiredViewAsType(source, R.id.comicLayout, "field 'comicLayout'", LinearLayout.class);
    target.comicCover = Utils.findRequiredViewAsType(source, R.id.comicCover, "field 'comicCover'", ImageView.class);
    target.comicName = Utils.findRequiredViewAsType(source, R.id.comicName, "field 'comicName'", TextView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'mTvShare'", TextView.class);
    target.mTvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'mTvZan'", TextView.class);
  }

  @Override
  public void unbind() {
    KolWeiboMsgDetailFactory.MyItem target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the item's references to its views, in the same order the
    // constructor set them.
    target.userLayout = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTvTime = null;
    target.comicLayout = null;
    target.comicCover = null;
    target.comicName = null;
    target.ivBigV = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTvShare = null;
    target.mTvZan = null;
  }
}

/*
 * Wires PicDetailTopFactory.MyItem's avatar, name, follow view, content text, image grid,
 * mRelTitle and time text to views found by id, and clears all seven on unbind. Binding fails at
 * once if any id is absent or has another type. A second unbind throws because the target is
 * already null.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.weibo.comic.R;

public class PicDetailTopFactory$MyItem_ViewBinding implements Unbinder {
  private PicDetailTopFactory.MyItem target;

  public PicDetailTopFactory$MyItem_ViewBinding(PicDetailTopFactory.MyItem target, View source) {
    this.target = target;

    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    // The grid arrives as a plain RecyclerView; MyItem gives it its layout manager and divider
    // later.
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.relTitle, "field 'mRelTitle'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PicDetailTopFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mRelTitle = null;
    target.mTvTime = null;
  }
}

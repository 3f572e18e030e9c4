/*
 * Binds the ten views of an InfoFactory row to the item's fields and clears them again on unbind.
 * The constructor looks up each id under the given source view and casts it to the field's type.
 * It fails with an exception when a view is missing or has another type, so the row layout must
 * hold all ten ids. unbind works only once: it nulls its own target first, so a second call finds
 * null and throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class InfoFactory$InfoItem_ViewBinding implements Unbinder {
  /**
   * Row whose fields get filled; null once unbind has run, which marks the binding as spent.
   */
  private InfoFactory.InfoItem target;

  public InfoFactory$InfoItem_ViewBinding(InfoFactory.InfoItem target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTextMorePhoto = Utils.findRequiredViewAsType(source, R.id.textMorePhoto, "field 'mTextMorePhoto'", StateButton.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mImgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    InfoFactory.InfoItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the row no longer refers to views of the discarded layout.
    target.mImgAvatar = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mRlTop = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTextMorePhoto = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.mImgShare = null;
  }
}

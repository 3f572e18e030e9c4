/*
 * Connects the six views of a PicTopTextFactory row to its Item fields and releases them again.
 * The constructor looks each one up by id in the row view, and unbind clears the target and nulls
 * every field.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.weibo.comic.R;

public class PicTopTextFactory$Item_ViewBinding implements Unbinder {
  private PicTopTextFactory.Item target;

  public PicTopTextFactory$Item_ViewBinding(PicTopTextFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, so all six
    // must exist in item_pic_top_text.
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PicTopTextFactory.Item target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mImgAvatar = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mFavView = null;
    target.mRlBottom = null;
  }
}

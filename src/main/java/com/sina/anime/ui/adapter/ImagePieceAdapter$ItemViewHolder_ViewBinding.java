/*
 * Butter Knife binding for ImagePieceAdapter's row holder: the constructor looks up the required
 * LinearLayout that receives the image pieces and stores it in the holder, and unbind clears that
 * field again.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ImagePieceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ImagePieceAdapter.ItemViewHolder target;

  public ImagePieceAdapter$ItemViewHolder_ViewBinding(ImagePieceAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.aaa, "field 'viewGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImagePieceAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
  }
}

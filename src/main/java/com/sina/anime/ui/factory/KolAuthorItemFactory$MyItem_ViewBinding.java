/*
 * Binds the avatar image, the verified badge and the name text of one author cell into the item's
 * fields, and nulls them on unbind. All three ids are required, so the cell layout must contain
 * each one. A second unbind throws because the target has already been dropped.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class KolAuthorItemFactory$MyItem_ViewBinding implements Unbinder {

  private KolAuthorItemFactory.MyItem target;

  public KolAuthorItemFactory$MyItem_ViewBinding(KolAuthorItemFactory.MyItem target, View source) {
    this.target = target;

    // The lookup is cast to ImageView, so the view with this id must be an ImageView or one of its
    // subclasses.
    target.mIvKolAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.ivKolAuthorAvatar,
        "field 'mIvKolAuthorAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'",
        ImageView.class);
    target.mTvKolAvatarName = Utils.findRequiredViewAsType(source, R.id.tvKolAvatarName,
        "field 'mTvKolAvatarName'", TextView.class);
  }

  @Override
  public void unbind() {
    KolAuthorItemFactory.MyItem target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvKolAuthorAvatar = null;
    target.ivBigV = null;
    target.mTvKolAvatarName = null;
  }
}

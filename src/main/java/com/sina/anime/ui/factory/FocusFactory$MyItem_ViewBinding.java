/*
 * Fills the six view fields of a FocusFactory.MyItem from its row layout, and clears them again on
 * unbind. The constructor looks up each id under the given source view and casts the view to the
 * field's type. unbind drops the stored target before nulling the fields, so calling it a second
 * time throws instead of running again.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;

public class FocusFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * The item whose fields were filled. It becomes null after unbind, and that null is how a repeat
   * unbind is detected.
   */
  private FocusFactory.MyItem target;

  @UiThread
  public FocusFactory$MyItem_ViewBinding(FocusFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type. The
    // quoted text names the field in that error.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mImgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'mImgTag'", ImageView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
    target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", UserMedalIconsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextInfo = null;
    target.mImgAvatar = null;
    target.mImgTag = null;
    target.mUserLevel = null;
    target.llMedal = null;
  }
}

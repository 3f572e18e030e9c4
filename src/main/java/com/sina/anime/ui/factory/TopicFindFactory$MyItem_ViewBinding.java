/*
 * Attaches three required views of the topic row, the title text, the info text and the avatar
 * image, to a TopicFindFactory.MyItem on construction, and nulls them on unbind. Each lookup fails
 * with an error naming the field when its id is missing or has another view type.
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

public class TopicFindFactory$MyItem_ViewBinding implements Unbinder {
  private TopicFindFactory.MyItem target;

  @UiThread
  public TopicFindFactory$MyItem_ViewBinding(TopicFindFactory.MyItem target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFindFactory.MyItem target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextInfo = null;
    target.mImgAvatar = null;
  }
}

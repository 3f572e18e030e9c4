/*
 * Attaches the reply-content text view from the given root to the holder's field, and clears it on
 * unbind. The lookup fails if the id is missing or the view is not a TextView. A second unbind
 * throws, because the first one nulls the stored target.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ReplyCommentFactory$MyItem_ViewBinding implements Unbinder {
  private ReplyCommentFactory.MyItem target;

  @UiThread
  public ReplyCommentFactory$MyItem_ViewBinding(ReplyCommentFactory.MyItem target, View source) {
    this.target = target;

    target.mTextReplyContent = Utils.findRequiredViewAsType(source, R.id.textReplyContent, "field 'mTextReplyContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyCommentFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextReplyContent = null;
  }
}

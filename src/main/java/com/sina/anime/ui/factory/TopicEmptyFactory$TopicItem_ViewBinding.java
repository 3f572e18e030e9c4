/*
 * Attaches the required emptyLayout view to a TopicEmptyFactory.TopicItem field on construction
 * and clears it on unbind. The lookup fails, rather than leaving the field null, when the id is
 * missing or is not an EmptyLayoutView.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class TopicEmptyFactory$TopicItem_ViewBinding implements Unbinder {
  private TopicEmptyFactory.TopicItem target;

  @UiThread
  public TopicEmptyFactory$TopicItem_ViewBinding(TopicEmptyFactory.TopicItem target,
      View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicEmptyFactory.TopicItem target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}

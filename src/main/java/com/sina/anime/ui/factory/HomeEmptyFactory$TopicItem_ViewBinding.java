/*
 * Binds the two views of a HomeEmptyFactory.TopicItem from its item view, and later releases them.
 * The constructor finds each view by id and casts it into the item's fields, and unbind nulls
 * those same fields; each binder can be unbound only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class HomeEmptyFactory$TopicItem_ViewBinding implements Unbinder {
  private HomeEmptyFactory.TopicItem target;

  @UiThread
  public HomeEmptyFactory$TopicItem_ViewBinding(HomeEmptyFactory.TopicItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks either id or the view has another type,
    // naming the field in the message, so the item layout must contain both views.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    target.fragmentEmpty = Utils.findRequiredViewAsType(source, R.id.fragmentEmpty, "field 'fragmentEmpty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeEmptyFactory.TopicItem target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.fragmentEmpty = null;
  }
}

/*
 * Butter Knife binder that copies BaseFragment's title divider and optional empty-state view from
 * a root view into the fragment, and on unbind nulls both fields.
 */
package com.sina.anime.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.titleViewLine = source.findViewById(R.id.titleViewLine);
    // If the layout has no emptyLayout view, the field is left null instead of failing.
    target.mEmptyLayoutView = Utils.findOptionalViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewLine = null;
    target.mEmptyLayoutView = null;
  }
}

package com.sina.anime.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

/**
 * Binds the empty layout shared by the fragments. It is optional, so a layout without it leaves
 * the field null.
 */
public class BaseAndroidFragment_ViewBinding implements Unbinder {
  private BaseAndroidFragment target;

  @UiThread
  public BaseAndroidFragment_ViewBinding(BaseAndroidFragment target, View source) {
    this.target = target;

    target.mEmptyLayoutView = Utils.findOptionalViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAndroidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayoutView = null;
  }
}

/*
 * Binds DetailChapterFragment's RecyclerView on top of the views the base fragment binding
 * handles, and releases them in reverse order.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class DetailChapterFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DetailChapterFragment target;

  @UiThread
  public DetailChapterFragment_ViewBinding(DetailChapterFragment target, View source) {
    // The base binding runs first, so its views are in place before this class adds its own.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailChapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The base class is unbound last, after this class's field is cleared.
    super.unbind();
  }
}

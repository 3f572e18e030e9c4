/*
 * Binds the comments fragment's list field to its view when constructed and sets that field back
 * to null on unbind; the super calls cover the base fragment's own bindings.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

/**
 * 评论区
 */
public class DetailCommentsFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DetailCommentsFragment target;

  @UiThread
  public DetailCommentsFragment_ViewBinding(DetailCommentsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // XRecyclerView.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailCommentsFragment target = this.target;
    // Unbinding works only once, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

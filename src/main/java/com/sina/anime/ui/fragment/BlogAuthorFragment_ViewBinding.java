/*
 * Binds the fragment's list and fast-back button to views found by id in the source view, after
 * the base class binds its own views. unbind clears both fields and then hands off to the base
 * class.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class BlogAuthorFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private BlogAuthorFragment target;

  @UiThread
  public BlogAuthorFragment_ViewBinding(BlogAuthorFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id, or a view of the wrong type, fails here, and the quoted field name appears in
    // the error.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BlogAuthorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the null check above.
    this.target = null;

    target.mXRecyclerView = null;
    target.btnFastBack = null;

    super.unbind();
  }
}

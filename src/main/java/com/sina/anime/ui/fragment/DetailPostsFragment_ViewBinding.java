/*
 * Binds the posts fragment's list and floating-title fields when constructed and sets both back to
 * null on unbind; the super calls handle the base fragment's bindings.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class DetailPostsFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DetailPostsFragment target;

  @UiThread
  public DetailPostsFragment_ViewBinding(DetailPostsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mXRecyclerView'", XRecyclerView.class);
    // Both ids must exist in the view tree and match their types, otherwise the lookup throws with
    // the field's name.
    target.mFloatTitle = Utils.findRequiredViewAsType(source, R.id.floatTitle, "field 'mFloatTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailPostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes a second unbind throw instead of running again.
    this.target = null;

    target.mXRecyclerView = null;
    target.mFloatTitle = null;

    super.unbind();
  }
}

/*
 * Binds PostDetailActivity's recycler list and comment views from a view tree into its fields, and
 * clears them again in unbind. The superclass binds its own views first and unbinds them last.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PostDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PostDetailActivity target;

  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target) {
    // When no root is given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.viewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'viewCommentBg'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
  }

  @Override
  public void unbind() {
    PostDetailActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.viewCommentBg = null;
    target.mEditText = null;
    target.mCommentView = null;

    super.unbind();
  }
}

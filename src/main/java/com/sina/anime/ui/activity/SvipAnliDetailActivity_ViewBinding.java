/*
 * Connects four views of SvipAnliDetailActivity to its fields. The recycler view and the edit
 * TextView are fetched by type, while viewCommentBg and commentRootView are fetched as plain
 * Views. The one-argument constructor uses the window's decor view as the root. unbind clears all
 * four fields and the target, and throws if it is called a second time.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SvipAnliDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SvipAnliDetailActivity target;

  @UiThread
  public SvipAnliDetailActivity_ViewBinding(SvipAnliDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    SvipAnliDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.viewCommentBg = null;
    target.mEditText = null;
    target.mCommentView = null;

    super.unbind();
  }

  @UiThread
  public SvipAnliDetailActivity_ViewBinding(SvipAnliDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    // findRequiredView does no type check and fails only when the id is absent.
    target.viewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'viewCommentBg'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
  }
}

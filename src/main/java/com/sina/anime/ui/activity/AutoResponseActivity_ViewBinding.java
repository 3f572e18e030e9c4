/*
 * Binds the activity's three views by id from the given root view, failing if any is missing, and
 * nulls them again on unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoResponseActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private AutoResponseActivity target;

  @UiThread
  public AutoResponseActivity_ViewBinding(AutoResponseActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoResponseActivity_ViewBinding(AutoResponseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
  }

  @Override
  public void unbind() {
    AutoResponseActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mCommentView = null;

    super.unbind();
  }
}

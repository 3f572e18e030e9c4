package com.sina.anime.ui.activity.msg;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MyCommentMessageActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyCommentMessageActivity target;

  @UiThread
  public MyCommentMessageActivity_ViewBinding(MyCommentMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentMessageActivity_ViewBinding(MyCommentMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCommentMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}

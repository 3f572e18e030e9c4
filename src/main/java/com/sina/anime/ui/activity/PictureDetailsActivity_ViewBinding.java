/*
 * Binds PictureDetailsActivity's @BindView fields to views in the given root: the comment list,
 * text field, toolbar title, comment bar and its background. Taps on the toolbar menu icon are
 * sent to onClick. unbind clears those fields, detaches the listener and then lets the base
 * binding clean up, and it throws if called a second time.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PictureDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PictureDetailsActivity target;

  /**
   * Only the menu icon needs its own reference here, since it has a listener but no activity
   * field.
   */
  private View toolbarMenuImgView;

  @UiThread
  public PictureDetailsActivity_ViewBinding(PictureDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureDetailsActivity_ViewBinding(final PictureDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Types are checked as well as ids. A view with this id that is not an XRecyclerView fails at
    // bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
    target.mViewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'mViewCommentBg'");
    view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'onClick'");
    toolbarMenuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PictureDetailsActivity target = this.target;
    // A second unbind throws here, before it reaches the menu icon reference that the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mToolbarTitle = null;
    target.mCommentView = null;
    target.mViewCommentBg = null;

    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;

    super.unbind();
  }
}

/*
 * Binds the comment header item's five view fields by id and routes taps on the hot and new title
 * views to its typeClick through debouncing listeners. unbind reverses this: it clears the fields
 * and both listeners, and it can run only once per binding.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class ComicCommentsHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private ComicCommentsHeaderFactory.MyItem target;

  private View hotTitleView;
  private View newTitleView;

  @UiThread
  public ComicCommentsHeaderFactory$MyItem_ViewBinding(ComicCommentsHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    // Each findRequired call throws when the id is absent, naming the field in the message, so a
    // layout lacking one of these ids fails at bind time.
    target.emtyTitleView = Utils.findRequiredView(source, R.id.title_empty, "field 'emtyTitleView'");
    target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    target.mImgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'mImgComment'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_comment_hot, "field 'mHotCommentTitle' and method 'typeClick'");
    target.mHotCommentTitle = Utils.castView(view, R.id.tv_comment_hot, "field 'mHotCommentTitle'", TextView.class);
    // The clickable views are kept in fields so unbind can detach their listeners later.
    hotTitleView = view;
    // DebouncingOnClickListener collapses rapid repeat taps before they reach typeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.typeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_new, "field 'mNewCommentTitle' and method 'typeClick'");
    target.mNewCommentTitle = Utils.castView(view, R.id.tv_comment_new, "field 'mNewCommentTitle'", TextView.class);
    newTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.typeClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicCommentsHeaderFactory.MyItem target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emtyTitleView = null;
    target.mEmptyLayoutView = null;
    target.mImgComment = null;
    target.mHotCommentTitle = null;
    target.mNewCommentTitle = null;

    // Removing the listeners stops the views from keeping the item reachable through the anonymous
    // classes, which capture target.
    hotTitleView.setOnClickListener(null);
    hotTitleView = null;
    newTitleView.setOnClickListener(null);
    newTitleView = null;
  }
}

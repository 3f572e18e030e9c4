/*
 * Binds ReaderDanmakuSendDialog's three views from its inflated layout and routes clicks on the
 * danmaku image and send button to onViewClicked through debounced listeners. The constructor
 * fills the target's fields. unbind reverses it: it clears those fields and both click listeners,
 * and it may run only once.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.CommentEditText;

public class ReaderDanmakuSendDialog_ViewBinding implements Unbinder {
  private ReaderDanmakuSendDialog target;

  private View danmakuImageView;

  private View btnSendView;

  @UiThread
  public ReaderDanmakuSendDialog_ViewBinding(ReaderDanmakuSendDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, naming the field and method in its message; the
    // view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.danmakuImage, "field 'mDanmakuImage' and method 'onViewClicked'");
    target.mDanmakuImage = Utils.castView(view, R.id.danmakuImage, "field 'mDanmakuImage'", ImageView.class);
    danmakuImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEditComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'mEditComment'", CommentEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btnSend, "field 'mBtnSend'", TextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderDanmakuSendDialog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDanmakuImage = null;
    target.mEditComment = null;
    target.mBtnSend = null;

    danmakuImageView.setOnClickListener(null);
    danmakuImageView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}

/*
 * Connects ReaderTcDialog's mEditText and mSendBtn to views found by id in the given root, failing
 * if either is absent; unbind nulls both fields and drops the stored target.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ReaderTcDialog_ViewBinding implements Unbinder {
  private ReaderTcDialog target;

  public ReaderTcDialog_ViewBinding(ReaderTcDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.p7, "field 'mEditText'", EditText.class);
    target.mSendBtn = Utils.findRequiredView(source, R.id.cd, "field 'mSendBtn'");
  }

  @Override
  public void unbind() {
    ReaderTcDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSendBtn = null;
  }
}

/*
 * Fills the five view fields of DownLoadChapterAdapter.ItemViewHolder by looking up their ids in
 * the row view, and sets them back to null on unbind.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class DownLoadChapterAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DownLoadChapterAdapter.ItemViewHolder target;

  @UiThread
  public DownLoadChapterAdapter$ItemViewHolder_ViewBinding(DownLoadChapterAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted text names the field in that error.
    target.mTextChapterName = Utils.findRequiredViewAsType(source, R.id.textChapterName, "field 'mTextChapterName'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'mImgStatus'", ImageView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadChapterAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextChapterName = null;
    target.mTextStatus = null;
    target.mProgress = null;
    target.mImgStatus = null;
    target.mCheckbox = null;
  }
}

/*
 * Connects AvatarFrameFragment's three @BindView fields to views in the inflated layout. The
 * constructor looks each id up in the source view and fails if one is missing or has the wrong
 * type. unbind clears the fields and then runs the base unbind. A second unbind throws
 * IllegalStateException, because target is already null.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.tortetor.common.view.statebutton.StateButton;

public class AvatarFrameFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private AvatarFrameFragment target;

  @UiThread
  public AvatarFrameFragment_ViewBinding(AvatarFrameFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnGroup = Utils.findRequiredView(source, R.id.btnGroup, "field 'mBtnGroup'");
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", StateButton.class);
  }

  @Override
  public void unbind() {
    AvatarFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnGroup = null;
    target.mBtn = null;

    super.unbind();
  }
}

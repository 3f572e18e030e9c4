/*
 * Connects the ten view fields of TwFeedSusDialog to the inflated layout by id and routes textBtn
 * clicks to onViewClicked. unbind undoes both. The clickable view is kept in its own field so its
 * listener can still be removed after the dialog's fields are cleared.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class TwFeedSusDialog_ViewBinding implements Unbinder {
  private TwFeedSusDialog target;

  /**
   * Holds the textBtn view so unbind can remove its click listener independently of
   * target.mTextBtn.
   */
  private View textBtnView;

  @UiThread
  public TwFeedSusDialog_ViewBinding(TwFeedSusDialog target, View source) {
    this.target = target;

    View view;
    target.mImgIconGirl = Utils.findRequiredViewAsType(source, R.id.imgIconGirl, "field 'mImgIconGirl'", ImageView.class);
    target.mBgContent = Utils.findRequiredViewAsType(source, R.id.bgContent, "field 'mBgContent'", ImageView.class);
    target.mBgImgType = Utils.findRequiredViewAsType(source, R.id.bgImgType, "field 'mBgImgType'", ImageView.class);
    target.mTvTwNum = Utils.findRequiredViewAsType(source, R.id.tvTwNum, "field 'mTvTwNum'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.tvFeedSusHint = Utils.findRequiredViewAsType(source, R.id.tvFeedSusHint, "field 'tvFeedSusHint'", TextView.class);
    // textBtn is looked up once as a plain View, then cast for the field and reused for the
    // listener, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.textBtn, "field 'mTextBtn' and method 'onViewClicked'");
    target.mTextBtn = Utils.castView(view, R.id.textBtn, "field 'mTextBtn'", TextView.class);
    textBtnView = view;
    // DebouncingOnClickListener forwards clicks to doClick and drops clicks that follow too
    // quickly, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textFeedValue = Utils.findRequiredViewAsType(source, R.id.textFeedValue, "field 'textFeedValue'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'mRlContent'", RelativeLayout.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mViewRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwFeedSusDialog target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIconGirl = null;
    target.mBgContent = null;
    target.mBgImgType = null;
    target.mTvTwNum = null;
    target.mTextHint = null;
    target.tvFeedSusHint = null;
    target.mTextBtn = null;
    target.textFeedValue = null;
    target.mRlContent = null;
    target.mViewRoot = null;

    // Removing the listener stops the view from calling back into a dialog whose bindings are
    // gone.
    textBtnView.setOnClickListener(null);
    textBtnView = null;
  }
}

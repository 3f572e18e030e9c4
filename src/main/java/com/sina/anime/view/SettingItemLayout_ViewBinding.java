/*
 * Connects SettingItemLayout's annotated fields to the inflated child views by id and sends taps
 * on the right-side view to its onClick. unbind reverses both by clearing the fields and removing
 * the listener.
 */
package com.sina.anime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class SettingItemLayout_ViewBinding implements Unbinder {
  private SettingItemLayout target;

  private View textRightView;

  @UiThread
  public SettingItemLayout_ViewBinding(SettingItemLayout target) {
    this(target, target);
  }

  @UiThread
  public SettingItemLayout_ViewBinding(final SettingItemLayout target, View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    View view;
    // The right-side view is also kept in textRightView so that unbind can detach its click
    // listener later.
    view = Utils.findRequiredView(source, R.id.textRight, "field 'mTextRight' and method 'onClick'");
    target.mTextRight = Utils.castView(view, R.id.textRight, "field 'mTextRight'", StateButton.class);
    textRightView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding a tap to the layout's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'mViewLine'");
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.textProgress, "field 'mTextProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemLayout target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mTextDes = null;
    target.mTextRight = null;
    target.mRootView = null;
    target.mViewLine = null;
    target.mTextProgress = null;

    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}

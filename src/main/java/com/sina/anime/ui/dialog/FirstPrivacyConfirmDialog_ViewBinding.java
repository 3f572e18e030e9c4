/*
 * ButterKnife binding for the privacy dialog. The constructor looks up the title, the content and
 * both buttons in the inflated view and stores them into the dialog fields. It wires both buttons
 * through a debouncing click listener to onViewClicked, so rapid repeat taps are dropped.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class FirstPrivacyConfirmDialog_ViewBinding implements Unbinder {
  private FirstPrivacyConfirmDialog target;

  private View btn1View;

  private View btn2View;

  @UiThread
  public FirstPrivacyConfirmDialog_ViewBinding(FirstPrivacyConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'mBtn1' and method 'onViewClicked'");
    target.mBtn1 = Utils.castView(view, R.id.btn1, "field 'mBtn1'", StateButton.class);
    // btn1View and btn2View are kept so unbind can detach their listeners later.
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'mBtn2' and method 'onViewClicked'");
    target.mBtn2 = Utils.castView(view, R.id.btn2, "field 'mBtn2'", StateButton.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPrivacyConfirmDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextContent = null;
    target.mBtn1 = null;
    target.mBtn2 = null;

    // Listeners are removed and view references dropped, so after unbinding the buttons no longer
    // reach the dialog instance.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}

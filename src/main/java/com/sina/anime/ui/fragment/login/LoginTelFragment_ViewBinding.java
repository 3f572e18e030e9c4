/*
 * Looks up the phone-number input and two buttons in a LoginTelFragment layout, stores the input
 * and the login button in the fragment's fields, and sends clicks on both buttons to the
 * fragment's onViewClicked through debouncing listeners. unbind undoes this and then lets the base
 * class release its own bindings.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginTelFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  private LoginTelFragment target;

  private View btnLoginView;

  private View btnOtherView;

  @UiThread
  public LoginTelFragment_ViewBinding(final LoginTelFragment target, View source) {
    // The base binding runs first, so its fields are set before this class adds its own.
    super(target, source);

    this.target = target;

    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'mEditPhoneNum'", ClearEditText.class);
    View view;
    // One view is both a field and a click source, so it is also kept in btnLoginView for removing
    // its listener later.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_other has no field on the fragment; only the reference needed to detach its listener is
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_other, "method 'onViewClicked'");
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginTelFragment target = this.target;
    // A second unbind fails at once instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhoneNum = null;
    target.mBtnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;

    super.unbind();
  }
}

/*
 * Connects LoginFindPasswordTelFragment's phone input and login button to views in the inflated
 * layout, and routes the button's clicks to onViewClicked. Both lookups are required, so a missing
 * id fails in the constructor. unbind clears both fields and the listener, and throws if it is
 * called twice.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginFindPasswordTelFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * Nulled in unbind; a null here means the bindings are already cleared.
   */
  private LoginFindPasswordTelFragment target;

  /**
   * Held so unbind can detach the listener after target.mBtnLogin has been set to null.
   */
  private View loginView;

  @UiThread
  public LoginFindPasswordTelFragment_ViewBinding(final LoginFindPasswordTelFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'mEditPhoneNum'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFindPasswordTelFragment target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhoneNum = null;
    target.mBtnLogin = null;

    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}

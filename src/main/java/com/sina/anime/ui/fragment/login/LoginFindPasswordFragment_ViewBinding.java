/*
 * Connects LoginFindPasswordFragment's two input fields and two buttons to views in the inflated
 * layout, and routes clicks on both buttons to onViewClicked. All lookups are required, so a
 * missing id fails in the constructor. unbind clears the fields, detaches both listeners and
 * throws if it is called a second time.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginFindPasswordFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * Nulled in unbind; a null here marks the bindings as cleared.
   */
  private LoginFindPasswordFragment target;

  /**
   * Held so unbind can detach the login button's listener after target.mBtnLogin has been set to
   * null.
   */
  private View loginView;

  private View sendSmsView;

  @UiThread
  public LoginFindPasswordFragment_ViewBinding(final LoginFindPasswordFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", ClearEditText.class);
    target.mEditSmsNum = Utils.findRequiredViewAsType(source, R.id.edit_sms_num, "field 'mEditSmsNum'", ClearEditText.class);
    View view;
    // mBtnLogin is a plain View field, so it is assigned without a cast, unlike mBtnSendSms below.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = view;
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mBtnSendSms' and method 'onViewClicked'");
    target.mBtnSendSms = Utils.castView(view, R.id.btn_send_sms, "field 'mBtnSendSms'", TextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFindPasswordFragment target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPassword = null;
    target.mEditSmsNum = null;
    target.mBtnLogin = null;
    target.mBtnSendSms = null;

    // Both listeners are removed through the views held here, since the target's fields were
    // nulled just above.
    loginView.setOnClickListener(null);
    loginView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;

    super.unbind();
  }
}

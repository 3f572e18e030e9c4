/*
 * Connects LoginPassWordFragment's two input fields, login button and checkBox image to views in
 * the inflated layout. Clicks on btn_login and btn_other are both routed to onViewClicked.
 * btn_other has no field and is kept only so its listener can be removed. Every lookup is
 * required, so a missing id fails in the constructor; unbind clears fields and listeners and
 * throws on a second call.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginPassWordFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * Nulled in unbind; a null here marks the bindings as cleared.
   */
  private LoginPassWordFragment target;

  private View loginView;

  /**
   * The only reference kept to btn_other, used by unbind to remove its listener.
   */
  private View otherView;

  @UiThread
  public LoginPassWordFragment_ViewBinding(final LoginPassWordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'mEditPhoneNum'", ClearEditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", ClearEditText.class);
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
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
    // Looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_other, "method 'onViewClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPassWordFragment target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhoneNum = null;
    target.mEditPassword = null;
    target.mBtnLogin = null;
    target.checkBox = null;

    // Both listeners are removed through the views held here, since the fragment's fields are
    // already null.
    loginView.setOnClickListener(null);
    loginView = null;
    otherView.setOnClickListener(null);
    otherView = null;

    super.unbind();
  }
}

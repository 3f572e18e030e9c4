/*
 * Connects LoginRecentFragment to its layout. It looks up the four annotated views in the source
 * view, casts each to its declared type, and routes clicks on both buttons to onViewClicked. It
 * keeps the fragment and the two clickable views, so unbind can clear the fragment's fields,
 * detach the listeners, and then let the base binding clean up its own part.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class LoginRecentFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  private LoginRecentFragment target;

  private View btnThirdLoginView;

  private View btnOtherView;

  @UiThread
  public LoginRecentFragment_ViewBinding(final LoginRecentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different type.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", InkImageView.class);
    target.imgAvatarMark = Utils.findRequiredViewAsType(source, R.id.img_avatar_mark, "field 'imgAvatarMark'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_third_login, "field 'btnThirdLogin' and method 'onViewClicked'");
    target.btnThirdLogin = Utils.castView(view, R.id.btn_third_login, "field 'btnThirdLogin'", TextView.class);
    btnThirdLoginView = view;
    // Both buttons share one handler; the fragment tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    LoginRecentFragment target = this.target;
    // A second call to unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.imgAvatarMark = null;
    target.userName = null;
    target.btnThirdLogin = null;

    btnThirdLoginView.setOnClickListener(null);
    btnThirdLoginView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;

    super.unbind();
  }
}

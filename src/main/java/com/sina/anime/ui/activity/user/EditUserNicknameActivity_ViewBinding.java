/*
 * Binds EditUserNicknameActivity's nickname field and sends clicks on the toolbar text button to
 * its onViewClicked through a debouncing listener. unbind may run once: it clears the field and
 * detaches the listener before the base binding unbinds.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;

public class EditUserNicknameActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private EditUserNicknameActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View toolbarMenuTxtView;

  @UiThread
  public EditUserNicknameActivity_ViewBinding(EditUserNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserNicknameActivity_ViewBinding(final EditUserNicknameActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.editPhoneNum = Utils.findRequiredViewAsType(source, R.id.editPhoneNum, "field 'editPhoneNum'", ClearEditText.class);
    View view;
    // Bound only for the click; the description string names the method in the error thrown when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onViewClicked'");
    toolbarMenuTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhoneNum = null;

    toolbarMenuTxtView.setOnClickListener(null);
    toolbarMenuTxtView = null;

    super.unbind();
  }
}

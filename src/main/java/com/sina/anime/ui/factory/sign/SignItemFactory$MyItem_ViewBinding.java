/*
 * Binds the five views of a sign-in list cell to the holder's fields by resource id, and clears
 * them again on unbind. The constructor fills the fields; unbind may then run only once, because
 * it drops its own target reference first and a second call finds it gone.
 */
package com.sina.anime.ui.factory.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SignItemFactory$MyItem_ViewBinding implements Unbinder {
  private SignItemFactory.MyItem target;

  @UiThread
  public SignItemFactory$MyItem_ViewBinding(SignItemFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the layout lacks that id or the
    // view found has another class.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'mImgIcon'", ImageView.class);
    target.mTextFill = Utils.findRequiredViewAsType(source, R.id.textFill, "field 'mTextFill'", TextView.class);
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.textDay, "field 'mTextDay'", TextView.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.textNum, "field 'mTextNum'", TextView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.textType, "field 'mTextType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcon = null;
    target.mTextFill = null;
    target.mTextDay = null;
    target.mTextNum = null;
    target.mTextType = null;
  }
}

/*
 * Binds the six views an OrderRecordFactory.MyItem needs from a source view by resource id and
 * clears them on unbind. The constructor must run first, and a second unbind throws because target
 * is already null.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class OrderRecordFactory$MyItem_ViewBinding implements Unbinder {
  private OrderRecordFactory.MyItem target;

  @UiThread
  public OrderRecordFactory$MyItem_ViewBinding(OrderRecordFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type,
    // so the row layout must contain every one of these ids.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mTextComicName = Utils.findRequiredViewAsType(source, R.id.textComicName, "field 'mTextComicName'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mLlTextHint = Utils.findRequiredViewAsType(source, R.id.llTextHint, "field 'mLlTextHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRecordFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the null check above catch any repeated unbind.
    this.target = null;

    target.mImgBg = null;
    target.mTextComicName = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextTime = null;
    target.mLlTextHint = null;
  }
}

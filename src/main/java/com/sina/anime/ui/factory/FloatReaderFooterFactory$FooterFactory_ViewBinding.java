/*
 * Looks up the eight footer views by id in the inflated row and assigns them to a
 * FloatReaderFooterFactory.FooterFactory; unbind sets the same fields back to null. The target
 * reference also marks whether bindings are live, so unbind can run only once and a second call
 * throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FloatReaderFooterFactory$FooterFactory_ViewBinding implements Unbinder {
  private FloatReaderFooterFactory.FooterFactory target;

  @UiThread
  public FloatReaderFooterFactory$FooterFactory_ViewBinding(FloatReaderFooterFactory.FooterFactory target,
      View source) {
    this.target = target;

    target.mBtnPre = Utils.findRequiredViewAsType(source, R.id.btnPre, "field 'mBtnPre'", TextView.class);
    // The fav and like buttons are used only as click targets and as a view to pass on, so they
    // are bound as plain Views with no cast. The others are cast to their widget types.
    target.mBtnFav = Utils.findRequiredView(source, R.id.btnFav, "field 'mBtnFav'");
    target.mBtnLike = Utils.findRequiredView(source, R.id.btnLike, "field 'mBtnLike'");
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'mBtnNext'", Button.class);
    target.mImgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'mImgLike'", ImageView.class);
    // mImgText is cast to TextView; it carries the like label.
    target.mImgText = Utils.findRequiredViewAsType(source, R.id.imgText, "field 'mImgText'", TextView.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.imgFav, "field 'mImgFav'", ImageView.class);
    target.mTextFav = Utils.findRequiredViewAsType(source, R.id.textFav, "field 'mTextFav'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatReaderFooterFactory.FooterFactory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPre = null;
    target.mBtnFav = null;
    target.mBtnLike = null;
    target.mBtnNext = null;
    target.mImgLike = null;
    target.mImgText = null;
    target.mImgFav = null;
    target.mTextFav = null;
  }
}

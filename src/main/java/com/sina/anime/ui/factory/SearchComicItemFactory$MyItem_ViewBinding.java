/*
 * Copies the item's five views out of the inflated row by id into the holder's fields when it is
 * constructed, so the holder can use them directly in onSetData. On unbind it nulls them again so
 * the holder stops referencing the row. Each lookup is required and typed, so a missing id or a
 * view of another class fails construction instead of leaving a null field.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.flexBox.FlexLayoutView;

public class SearchComicItemFactory$MyItem_ViewBinding implements Unbinder {
  private SearchComicItemFactory.MyItem target;

  @UiThread
  public SearchComicItemFactory$MyItem_ViewBinding(SearchComicItemFactory.MyItem target,
      View source) {
    this.target = target;

    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTextProgress'", TextView.class);
    target.mFlexLayout = Utils.findRequiredViewAsType(source, R.id.flexLayout, "field 'mFlexLayout'", FlexLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchComicItemFactory.MyItem target = this.target;
    // A second unbind finds target already null and throws, so unbinding can happen once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBg = null;
    target.mTextTitle = null;
    target.mTextHint = null;
    target.mTextProgress = null;
    target.mFlexLayout = null;
  }
}

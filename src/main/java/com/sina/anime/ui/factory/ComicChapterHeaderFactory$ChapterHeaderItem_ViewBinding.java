/*
 * Binds nine views of a chapter-list header item by resource id into the item's fields, and sets
 * them to null on unbind. findRequiredViewAsType casts each view to TextView, ImageView or
 * ConstraintLayout and throws when an id is absent or the type differs. The factory can inflate
 * either of two header layouts, so both must contain all nine ids.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicChapterHeaderFactory$ChapterHeaderItem_ViewBinding implements Unbinder {
  private ComicChapterHeaderFactory.ChapterHeaderItem target;

  @UiThread
  public ComicChapterHeaderFactory$ChapterHeaderItem_ViewBinding(
      ComicChapterHeaderFactory.ChapterHeaderItem target, View source) {
    this.target = target;

    // root is declared as a plain View, so it is looked up without a type cast.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.mTextComicState = Utils.findRequiredViewAsType(source, R.id.textComicState, "field 'mTextComicState'", TextView.class);
    target.mTextChapterNum = Utils.findRequiredViewAsType(source, R.id.textChapterNum, "field 'mTextChapterNum'", TextView.class);
    target.mViewOrder = Utils.findRequiredViewAsType(source, R.id.viewOrder, "field 'mViewOrder'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", ConstraintLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", ConstraintLayout.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.imgWhat = Utils.findRequiredViewAsType(source, R.id.imgWhat, "field 'imgWhat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicChapterHeaderFactory.ChapterHeaderItem target = this.target;
    // Only one unbind is allowed. The first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so the binding no
    // longer holds the item.
    this.target = null;

    target.root = null;
    target.mTextComicState = null;
    target.mTextChapterNum = null;
    target.mViewOrder = null;
    target.top = null;
    target.bottom = null;
    target.tvLeft = null;
    target.right = null;
    target.imgWhat = null;
  }
}

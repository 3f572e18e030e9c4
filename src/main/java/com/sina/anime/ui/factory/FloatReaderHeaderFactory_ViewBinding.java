/*
 * Looks up each view the header factory declares, by id, inside a source view and stores it in the
 * factory's fields; ButterKnife.bind finds this class by the target's class name. A missing id, or
 * a view of the wrong class, makes the lookup throw with a message naming the field. unbind clears
 * every field and may run only once per instance.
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
import com.sina.anime.view.FavView;

public class FloatReaderHeaderFactory_ViewBinding implements Unbinder {
  private FloatReaderHeaderFactory target;

  @UiThread
  public FloatReaderHeaderFactory_ViewBinding(FloatReaderHeaderFactory target, View source) {
    // Kept so unbind knows which factory's fields to clear.
    this.target = target;

    target.mComicTitle = Utils.findRequiredViewAsType(source, R.id.comicTitle, "field 'mComicTitle'", TextView.class);
    // scrollView and mEmptyView are typed as plain View, so these lookups do no class check.
    target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", TextView.class);
    target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.chapterTitle, "field 'mChapterTitle'", TextView.class);
    target.mBtnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'mBtnDetail'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'mTvLabel'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatReaderHeaderFactory target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the factory's references to the header's views.
    target.mComicTitle = null;
    target.scrollView = null;
    target.mDes = null;
    target.mChapterTitle = null;
    target.mBtnDetail = null;
    target.mClose = null;
    target.mEmptyView = null;
    target.mTvLabel = null;
    target.mFavView = null;
  }
}

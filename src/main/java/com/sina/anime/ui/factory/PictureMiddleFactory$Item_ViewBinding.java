/*
 * Binds the six views of the picture-detail comment section row to the fields of
 * PictureMiddleFactory.Item. The constructor finds each one by id in the row's view and assigns
 * it. unbind nulls all six and forgets the target, so the row no longer holds on to its views.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class PictureMiddleFactory$Item_ViewBinding implements Unbinder {
  private PictureMiddleFactory.Item target;

  @UiThread
  public PictureMiddleFactory$Item_ViewBinding(PictureMiddleFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item_pic_middle layout or has an unexpected
    // type, so layout and fields must change together.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextMore = Utils.findRequiredViewAsType(source, R.id.textMore, "field 'mTextMore'", TextView.class);
    target.mLlList = Utils.findRequiredViewAsType(source, R.id.llList, "field 'mLlList'", LinearLayout.class);
    // The divider is declared as a plain View, so it is found without a type check.
    target.mTitleViewLine = Utils.findRequiredView(source, R.id.titleViewLine, "field 'mTitleViewLine'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureMiddleFactory.Item target = this.target;
    // target is nulled on the first unbind, so calling it twice throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are cleared, matching the six assigned in the constructor.
    target.mTextTitle = null;
    target.mRecyclerView = null;
    target.mTextMore = null;
    target.mLlList = null;
    target.mTitleViewLine = null;
    target.emptyLayout = null;
  }
}

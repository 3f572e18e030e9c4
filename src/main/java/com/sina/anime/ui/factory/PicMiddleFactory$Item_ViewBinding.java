/*
 * Wires the views of a PicMiddleFactory row into its Item fields and later releases them. The
 * constructor looks up each view by id in the inflated row and assigns it to the matching field.
 * unbind drops the target and nulls those fields, and it may be called only once per binding.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class PicMiddleFactory$Item_ViewBinding implements Unbinder {
  private PicMiddleFactory.Item target;

  public PicMiddleFactory$Item_ViewBinding(PicMiddleFactory.Item target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view is not of the requested
    // type, so all six views must exist in the row layout.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextMore = Utils.findRequiredViewAsType(source, R.id.textMore, "field 'mTextMore'", StateButton.class);
    target.mLlList = Utils.findRequiredViewAsType(source, R.id.llList, "field 'mLlList'", LinearLayout.class);
    target.mTitleViewLine = Utils.findRequiredView(source, R.id.titleViewLine, "field 'mTitleViewLine'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    PicMiddleFactory.Item target = this.target;
    // A second unbind finds the target already cleared and fails here instead of touching stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mRecyclerView = null;
    target.mTextMore = null;
    target.mLlList = null;
    target.mTitleViewLine = null;
    target.emptyLayout = null;
  }
}

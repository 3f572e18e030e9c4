/*
 * Binds the body view, empty layout and loading spinner of TwReaderDialog by id, and nulls them on
 * unbind. No click listeners are wired here.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.TouWeiBodyView;

public class TwReaderDialog_ViewBinding implements Unbinder {
  private TwReaderDialog target;

  @UiThread
  public TwReaderDialog_ViewBinding(TwReaderDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has another type.
    target.mBodyView = Utils.findRequiredViewAsType(source, R.id.bodyview, "field 'mBodyView'", TouWeiBodyView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'imgLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwReaderDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once mBodyView is null, the null checks in setData and onRxBusEvent of the dialog skip
    // rendering.
    target.mBodyView = null;
    target.mEmptyLayout = null;
    target.imgLoading = null;
  }
}

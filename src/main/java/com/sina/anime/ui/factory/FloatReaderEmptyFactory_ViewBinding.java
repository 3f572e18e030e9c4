/*
 * Looks up the close button, the empty area and the empty layout in the row view and assigns them
 * to a FloatReaderEmptyFactory. unbind sets them to null again.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class FloatReaderEmptyFactory_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected and rejected with
   * IllegalStateException.
   */
  private FloatReaderEmptyFactory target;

  @UiThread
  public FloatReaderEmptyFactory_ViewBinding(FloatReaderEmptyFactory target, View source) {
    this.target = target;

    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    // mEmptyView is a plain View, so it is fetched without a cast.
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatReaderEmptyFactory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
  }
}

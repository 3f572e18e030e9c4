/*
 * Assigns the activity's toolbar and empty-layout fields from a view tree and nulls them again on
 * unbind. The binding holds the activity until unbind, which may run only once; a second call
 * throws because the target is already gone.
 */
package com.sina.anime.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.view.NotchToolbar;

/**
 * Binds the toolbar views and the empty layout shared by the activities. All are optional, so a
 * layout without them leaves the fields null.
 */
public class BaseAndroidActivity_ViewBinding implements Unbinder {
  private BaseAndroidActivity target;

  @UiThread
  public BaseAndroidActivity_ViewBinding(BaseAndroidActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAndroidActivity_ViewBinding(BaseAndroidActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view found under the id has
    // the wrong type.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
    target.mToolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarMenuImg = Utils.findOptionalViewAsType(source, R.id.toolbarMenuImg, "field 'mToolbarMenuImg'", ImageView.class);
    target.mToolbarMenuClose = Utils.findOptionalViewAsType(source, R.id.toolbarMenuClose, "field 'mToolbarMenuClose'", ImageView.class);
    target.mToolbarMenuTxt = Utils.findOptionalViewAsType(source, R.id.toolbarMenuTxt, "field 'mToolbarMenuTxt'", TextView.class);
    target.mEmptyLayoutView = Utils.findOptionalViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAndroidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding stops holding the activity; the
    // fields are then nulled through the local copy.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarMenuImg = null;
    target.mToolbarMenuClose = null;
    target.mToolbarMenuTxt = null;
    target.mEmptyLayoutView = null;
  }
}

/*
 * Binds the seven views of a followed-comic row. ButterKnife.bind finds this class by the item's
 * class name, looks up each id in the row view and assigns the view to the item's field. A missing
 * view, or one of another class, fails with a message naming the field. unbind nulls the fields
 * and may run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FocusComicsItemFactory$MyItem_ViewBinding implements Unbinder {
  private FocusComicsItemFactory.MyItem target;

  @UiThread
  public FocusComicsItemFactory$MyItem_ViewBinding(FocusComicsItemFactory.MyItem target,
      View source) {
    // Stored so unbind knows which item to clear.
    this.target = target;

    target.rl_cover_layout = Utils.findRequiredViewAsType(source, R.id.rl_cover_layout, "field 'rl_cover_layout'", RelativeLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.iv_cover_float = Utils.findRequiredViewAsType(source, R.id.iv_cover_float, "field 'iv_cover_float'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    target.tv_process = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tv_process'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusComicsItemFactory.MyItem target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the item's references to the row's views.
    target.rl_cover_layout = null;
    target.iv_cover = null;
    target.iv_cover_float = null;
    target.tv_name = null;
    target.iv_tag = null;
    target.tv_process = null;
    target.iv_delete = null;
  }
}

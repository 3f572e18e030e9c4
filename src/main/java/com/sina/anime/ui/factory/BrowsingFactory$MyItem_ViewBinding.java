/*
 * Binds the browsing-history row's views for ButterKnife. The constructor looks up eleven views by
 * id in the row layout and assigns each to its BrowsingFactory.MyItem field, and unbind nulls
 * those fields together with the stored target. Each lookup is required, so a missing id or a view
 * of the wrong type fails at bind time rather than later in onSetData.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class BrowsingFactory$MyItem_ViewBinding implements Unbinder {
  private BrowsingFactory.MyItem target;

  @UiThread
  public BrowsingFactory$MyItem_ViewBinding(BrowsingFactory.MyItem target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.readComic = Utils.findRequiredViewAsType(source, R.id.readComic, "field 'readComic'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
    // The field textUpdateProgress is bound to the view id update_text_progress, so the field and
    // id names do not match here.
    target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);
    target.tvCate1 = Utils.findRequiredViewAsType(source, R.id.tvCate1, "field 'tvCate1'", TextView.class);
    target.tvCate2 = Utils.findRequiredViewAsType(source, R.id.tvCate2, "field 'tvCate2'", TextView.class);
    target.tvCate3 = Utils.findRequiredViewAsType(source, R.id.tvCate3, "field 'tvCate3'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.llReadComic = Utils.findRequiredViewAsType(source, R.id.llReadComic, "field 'llReadComic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsingFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw above rather than run twice.
    this.target = null;

    target.imgBg = null;
    target.readComic = null;
    target.textTitle = null;
    target.textProgress = null;
    target.textUpdateProgress = null;
    target.tvData = null;
    target.tvCate1 = null;
    target.tvCate2 = null;
    target.tvCate3 = null;
    target.checkbox = null;
    target.llReadComic = null;
  }
}

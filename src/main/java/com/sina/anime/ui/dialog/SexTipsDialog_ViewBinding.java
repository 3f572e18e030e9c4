/*
 * Butter Knife binder for SexTipsDialog. It fills the three view fields and wires the confirm
 * view, which has no field, to onViewClicked through a debouncing listener. unbind may run once
 * and clears the fields and that listener.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class SexTipsDialog_ViewBinding implements Unbinder {
  private SexTipsDialog target;

  /**
   * The only reference to the confirm view, held so that unbind can detach its click listener.
   */
  private View buttonView;

  public SexTipsDialog_ViewBinding(SexTipsDialog target, View source) {
    this.target = target;

    View view;
    target.img1 = Utils.findRequiredViewAsType(source, R.id.mm, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.mn, "field 'img2'", ImageView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.qi, "field 'llButton'", LinearLayout.class);
    // A missing id throws at bind time, with the quoted description in the error.
    view = Utils.findRequiredView(source, R.id.e9, "method 'onViewClicked'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SexTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.llButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}

/*
 * Used by ButterKnife.bind for HomeRankView: it fills the ten title fields by id from the source
 * view. unbind sets them back to null. It clears only these fields and does not touch the titles
 * list or the click listeners.
 */
package com.sina.anime.widget.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeRankView_ViewBinding implements Unbinder {
  private HomeRankView target;

  @UiThread
  public HomeRankView_ViewBinding(HomeRankView target) {
    // With one argument, the view itself is the root that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public HomeRankView_ViewBinding(HomeRankView target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view that is not a TextView fails here
    // instead of leaving a null field.
    target.tv_xz = Utils.findRequiredViewAsType(source, R.id.tv_xz, "field 'tv_xz'", TextView.class);
    target.tv_cg = Utils.findRequiredViewAsType(source, R.id.tv_cg, "field 'tv_cg'", TextView.class);
    target.tv_bs = Utils.findRequiredViewAsType(source, R.id.tv_bs, "field 'tv_bs'", TextView.class);
    target.tv_tw = Utils.findRequiredViewAsType(source, R.id.tv_tw, "field 'tv_tw'", TextView.class);
    target.tv_zh = Utils.findRequiredViewAsType(source, R.id.tv_zh, "field 'tv_zh'", TextView.class);
    target.tv_cx = Utils.findRequiredViewAsType(source, R.id.tv_cx, "field 'tv_cx'", TextView.class);
    target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
    target.tv_hd = Utils.findRequiredViewAsType(source, R.id.tv_hd, "field 'tv_hd'", TextView.class);
    target.tv_la = Utils.findRequiredViewAsType(source, R.id.tv_la, "field 'tv_la'", TextView.class);
    target.tv_rd = Utils.findRequiredViewAsType(source, R.id.tv_rd, "field 'tv_rd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankView target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_xz = null;
    target.tv_cg = null;
    target.tv_bs = null;
    target.tv_tw = null;
    target.tv_zh = null;
    target.tv_cx = null;
    target.tv_sc = null;
    target.tv_hd = null;
    target.tv_la = null;
    target.tv_rd = null;
  }
}

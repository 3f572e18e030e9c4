/*
 * Wires the header row's views into StarRoleHeaderFactory.Item and sends taps to its rankJump
 * method. The constructor looks up each required view in the inflated row, stores it in the item's
 * fields and attaches debouncing click listeners to three views. unbind undoes all of it once: it
 * detaches the listeners and clears every field.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleHeaderFactory$Item_ViewBinding implements Unbinder {
  private StarRoleHeaderFactory.Item target;

  /**
   * Held only so unbind can detach the listener set on the rank text; the same view also sits in
   * the item's tv_role_rank field.
   */
  private View roleRankView;

  private View roleRankGroupView;

  private View rankIconView;

  @UiThread
  public StarRoleHeaderFactory$Item_ViewBinding(final StarRoleHeaderFactory.Item target,
      View source) {
    this.target = target;

    View view;
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", ImageView.class);
    target.img_star_role = Utils.findRequiredViewAsType(source, R.id.img_star_role, "field 'img_star_role'", ImageView.class);
    target.tv_role_name = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tv_role_name'", TextView.class);
    target.tv_role_info = Utils.findRequiredViewAsType(source, R.id.tv_role_info, "field 'tv_role_info'", TextView.class);
    // The rank text is both a bound field and a click source, so it is fetched once as a plain
    // View, cast for the field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_role_rank, "field 'tv_role_rank' and method 'rankJump'");
    target.tv_role_rank = Utils.castView(view, R.id.tv_role_rank, "field 'tv_role_rank'", TextView.class);
    roleRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankJump();
      }
    });
    target.tv_guard_star_number = Utils.findRequiredViewAsType(source, R.id.tv_guard_star_number, "field 'tv_guard_star_number'", TextView.class);
    target.tv_star_num = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tv_star_num'", TextView.class);
    // This view and the rank icon below are click sources only and get no field on the item; all
    // three listeners call the same rankJump.
    view = Utils.findRequiredView(source, R.id.tv_role_rank_group, "method 'rankJump'");
    roleRankGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankJump();
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_icon, "method 'rankJump'");
    rankIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankJump();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleHeaderFactory.Item target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bg = null;
    target.img_star_role = null;
    target.tv_role_name = null;
    target.tv_role_info = null;
    target.tv_role_rank = null;
    target.tv_guard_star_number = null;
    target.tv_star_num = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // item through their click callbacks.
    roleRankView.setOnClickListener(null);
    roleRankView = null;
    roleRankGroupView.setOnClickListener(null);
    roleRankGroupView = null;
    rankIconView.setOnClickListener(null);
    rankIconView = null;
  }
}

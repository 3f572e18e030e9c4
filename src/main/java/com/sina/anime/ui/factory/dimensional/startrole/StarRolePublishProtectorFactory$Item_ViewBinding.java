/*
 * Binds both buttons of a StarRolePublishProtectorFactory.Item: each required view is found, cast
 * to TextView and stored on the target, then given a click listener that calls target.onClick. The
 * binding keeps its own references to the two views so that unbind can detach the listeners after
 * clearing the target's fields.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRolePublishProtectorFactory$Item_ViewBinding implements Unbinder {
  private StarRolePublishProtectorFactory.Item target;

  private View btnStarPowerView;

  private View btnStarTopicView;

  @UiThread
  public StarRolePublishProtectorFactory$Item_ViewBinding(StarRolePublishProtectorFactory.Item target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_star_power, "field 'btn_star_power' and method 'onClick'");
    target.btn_star_power = Utils.castView(view, R.id.btn_star_power, "field 'btn_star_power'", TextView.class);
    btnStarPowerView = view;
    // Wraps onClick in ButterKnife's debouncing listener, which drops repeat clicks that arrive
    // before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_star_topic, "field 'btn_star_topic' and method 'onClick'");
    target.btn_star_topic = Utils.castView(view, R.id.btn_star_topic, "field 'btn_star_topic'", TextView.class);
    btnStarTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRolePublishProtectorFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_star_power = null;
    target.btn_star_topic = null;

    // Removing the listeners stops a later click on these views from calling onClick on an item
    // whose fields are already null.
    btnStarPowerView.setOnClickListener(null);
    btnStarPowerView = null;
    btnStarTopicView.setOnClickListener(null);
    btnStarTopicView = null;
  }
}

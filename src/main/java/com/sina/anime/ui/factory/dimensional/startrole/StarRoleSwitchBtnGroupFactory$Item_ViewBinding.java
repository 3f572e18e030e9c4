/*
 * Connects the switch-button row item to its layout. Three fields are looked up by id, and four
 * views get click listeners that all forward to Item.onClick, which tells them apart by view id.
 * Two of those four views are also item fields. Each clickable view is also kept in its own field,
 * so unbind can detach its listener after clearing the item's fields.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleSwitchBtnGroupFactory$Item_ViewBinding implements Unbinder {
  private StarRoleSwitchBtnGroupFactory.Item target;

  /**
   * Kept only so unbind can remove listeners; the two group views have no field on the item.
   */
  private View viewTvHot;

  private View viewTaStatusGroup;

  private View viewProtectorGroup;

  private View viewTvNews;

  @UiThread
  public StarRoleSwitchBtnGroupFactory$Item_ViewBinding(
      final StarRoleSwitchBtnGroupFactory.Item target, View source) {
    this.target = target;

    View view;
    target.mTaStatusText = Utils.findRequiredViewAsType(source, R.id.tv_ta_title, "field 'mTaStatusText'", TextView.class);
    target.mProtectorStatusText = Utils.findRequiredViewAsType(source, R.id.tv_protector_title, "field 'mProtectorStatusText'", TextView.class);
    target.mProtectorSwitchBtnGroup = Utils.findRequiredViewAsType(source, R.id.ll_protector_switch_btn_group, "field 'mProtectorSwitchBtnGroup'", LinearLayout.class);
    // findRequiredView throws if the id is missing, and castView checks the type separately, so
    // one lookup serves as both field and click target.
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'onClick'");
    target.mTvHot = Utils.castView(view, R.id.tv_hot, "field 'mTvHot'", TextView.class);
    viewTvHot = view;
    // The debouncing listener filters rapid repeat clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "field 'mTvNews' and method 'onClick'");
    target.mTvNews = Utils.castView(view, R.id.tv_news, "field 'mTvNews'", TextView.class);
    viewTvNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ta_status_group, "method 'onClick'");
    viewTaStatusGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_protector_group, "method 'onClick'");
    viewProtectorGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleSwitchBtnGroupFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaStatusText = null;
    target.mProtectorStatusText = null;
    target.mProtectorSwitchBtnGroup = null;
    target.mTvHot = null;
    target.mTvNews = null;

    // Removing the listeners drops the anonymous classes that capture target, so the item can be
    // released.
    viewTvHot.setOnClickListener(null);
    viewTvHot = null;
    viewTvNews.setOnClickListener(null);
    viewTvNews = null;
    viewTaStatusGroup.setOnClickListener(null);
    viewTaStatusGroup = null;
    viewProtectorGroup.setOnClickListener(null);
    viewProtectorGroup = null;
  }
}

/*
 * Wires the category header item's view fields to views found by id in its layout, and clears them
 * again on unbind. The constructor must run on the UI thread with the inflated item view as
 * source. Each lookup throws, naming the field, if the id is missing or, for typed lookups, the
 * view has another class. unbind may run once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class HomeCategoryHeaderFactory2$HomeCategoryHeaderItem_ViewBinding implements Unbinder {
  private HomeCategoryHeaderFactory2.HomeCategoryHeaderItem target;

  @UiThread
  public HomeCategoryHeaderFactory2$HomeCategoryHeaderItem_ViewBinding(
      HomeCategoryHeaderFactory2.HomeCategoryHeaderItem target, View source) {
    this.target = target;

    // line is looked up as a plain View, so any view class is accepted for it; the other eight
    // lookups also check the class.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rv_cate_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_list, "field 'rv_cate_list'", RecyclerView.class);
    target.rv_cate_end_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_end_list, "field 'rv_cate_end_list'", RecyclerView.class);
    target.rv_cate_pay_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_pay_list, "field 'rv_cate_pay_list'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
    target.mSortList = Utils.findRequiredViewAsType(source, R.id.sort_list, "field 'mSortList'", RadioGroup.class);
    target.sort1 = Utils.findRequiredViewAsType(source, R.id.sort1, "field 'sort1'", RadioButton.class);
    target.sort2 = Utils.findRequiredViewAsType(source, R.id.sort2, "field 'sort2'", RadioButton.class);
    target.sort3 = Utils.findRequiredViewAsType(source, R.id.sort3, "field 'sort3'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryHeaderFactory2.HomeCategoryHeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the item's references to its views; the item's code must not use
    // them after this.
    target.line = null;
    target.rv_cate_list = null;
    target.rv_cate_end_list = null;
    target.rv_cate_pay_list = null;
    target.emptyLayout = null;
    target.mSortList = null;
    target.sort1 = null;
    target.sort2 = null;
    target.sort3 = null;
  }
}

/*
 * Finds the nested RecyclerView of a RechargeBodyFactory.MyItem row by id and stores it in the
 * row's field. Unbind clears the field and the row reference, after which another unbind throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class RechargeBodyFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeBodyFactory.MyItem target;

  public RechargeBodyFactory$MyItem_ViewBinding(RechargeBodyFactory.MyItem target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pe, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeBodyFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

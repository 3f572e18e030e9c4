/*
 * Connects the three card ImageViews and the count label of a StarRoleCardFactory.Item to the
 * views with those ids under the root, and nulls them on unbind. The target reference is cleared
 * first, so a second unbind throws IllegalStateException rather than repeating the work.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleCardFactory$Item_ViewBinding implements Unbinder {
  private StarRoleCardFactory.Item target;

  @UiThread
  public StarRoleCardFactory$Item_ViewBinding(StarRoleCardFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws with the field name if source lacks the id or holds another view type.
    target.card1 = Utils.findRequiredViewAsType(source, R.id.card1, "field 'card1'", ImageView.class);
    target.card2 = Utils.findRequiredViewAsType(source, R.id.card2, "field 'card2'", ImageView.class);
    target.card3 = Utils.findRequiredViewAsType(source, R.id.card3, "field 'card3'", ImageView.class);
    target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleCardFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
    target.tv_card_number = null;
  }
}

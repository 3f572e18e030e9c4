/*
 * Binds the views of a FactorySvipMineUserMarkItem.Item row. The constructor looks up five views
 * in source by id and stores them in the row's fields, and unbind releases them again. Each lookup
 * throws if its view is missing or has another type, so the row layout must contain all five ids.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.view.statebutton.StateButton;

public class FactorySvipMineUserMarkItem$Item_ViewBinding implements Unbinder {
  private FactorySvipMineUserMarkItem.Item target;

  @UiThread
  public FactorySvipMineUserMarkItem$Item_ViewBinding(FactorySvipMineUserMarkItem.Item target,
      View source) {
    this.target = target;

    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mbackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mbackground'", InkImageView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineUserMarkItem.Item target = this.target;
    // Clearing target before the fields makes a second unbind throw. Afterwards mTitleIcon is
    // null, and the row's icon callback checks for that before using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIcon = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mbackground = null;
    target.mBtn = null;
  }
}

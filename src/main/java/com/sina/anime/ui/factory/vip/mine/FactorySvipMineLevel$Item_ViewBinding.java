/*
 * Binds the views of a FactorySvipMineLevel.Item row to its fields by id, and clears them again.
 * ButterKnife.bind in Item.onFindViews finds this class by name and runs the constructor, which
 * fills all nine fields from the row view. unbind nulls the same fields and may run only once.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipMineLevel$Item_ViewBinding implements Unbinder {
  private FactorySvipMineLevel.Item target;

  @UiThread
  public FactorySvipMineLevel$Item_ViewBinding(FactorySvipMineLevel.Item target, View source) {
    this.target = target;

    // Each lookup is required. If the layout lacks the id, ButterKnife throws with the quoted
    // field name, so these ids must match the layout and the @BindView ids in Item.
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvGrowValue = Utils.findRequiredViewAsType(source, R.id.tvGrowValue, "field 'mTvGrowValue'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvLevel1 = Utils.findRequiredViewAsType(source, R.id.tvLevel1, "field 'mTvLevel1'", TextView.class);
    target.mTvLevel2 = Utils.findRequiredViewAsType(source, R.id.tvLevel2, "field 'mTvLevel2'", TextView.class);
    target.mBtn = Utils.findRequiredView(source, R.id.btn, "field 'mBtn'");
    target.mTvVipdeclineNum = Utils.findRequiredViewAsType(source, R.id.tvVipdeclineNum, "field 'mTvVipdeclineNum'", TextView.class);
    target.mGroupProgress = Utils.findRequiredView(source, R.id.groupProgress, "field 'mGroupProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineLevel.Item target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIcon = null;
    target.mTitle = null;
    target.mTvGrowValue = null;
    target.mProgressBar = null;
    target.mTvLevel1 = null;
    target.mTvLevel2 = null;
    target.mBtn = null;
    target.mTvVipdeclineNum = null;
    target.mGroupProgress = null;
  }
}

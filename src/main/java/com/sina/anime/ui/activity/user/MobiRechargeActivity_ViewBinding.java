/*
 * Binds five views of MobiRechargeActivity by id after the base class bindings, and releases them
 * in unbind. Every lookup is required: a missing id, or a view of a different type, makes the
 * constructor throw with the field name in the message.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.RedPackageView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.view.TimeRunTextView;

public class MobiRechargeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MobiRechargeActivity target;

  @UiThread
  public MobiRechargeActivity_ViewBinding(MobiRechargeActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobiRechargeActivity_ViewBinding(MobiRechargeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mLuckyBtn = Utils.findRequiredViewAsType(source, R.id.luckyBtn, "field 'mLuckyBtn'", InkImageView.class);
    target.mTextTimer = Utils.findRequiredViewAsType(source, R.id.textTimer, "field 'mTextTimer'", TimeRunTextView.class);
    target.mTimerContainer = Utils.findRequiredViewAsType(source, R.id.timerContainer, "field 'mTimerContainer'", ConstraintLayout.class);
    target.redPackageView = Utils.findRequiredViewAsType(source, R.id.redPkg, "field 'redPackageView'", RedPackageView.class);
  }

  @Override
  public void unbind() {
    MobiRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind call fail at once with
    // IllegalStateException.
    this.target = null;

    target.mXRecyclerView = null;
    target.mLuckyBtn = null;
    target.mTextTimer = null;
    target.mTimerContainer = null;
    target.redPackageView = null;

    // The subclass fields are cleared before the base class releases its own bindings, the reverse
    // of the constructor, where super runs first.
    super.unbind();
  }
}

/*
 * Connects ReaderOpenVipDialog's annotated fields to views in its inflated layout and routes five
 * views' clicks to onViewClicked, then undoes both on unbind. The constructor looks up each id
 * under the source view and casts it to the field's type. It keeps the clickable views so their
 * listeners can be cleared later. unbind may run only once: a second call throws because target
 * has already been nulled.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.view.statebutton.StateButton;

public class ReaderOpenVipDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private ReaderOpenVipDialog target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View viewBtnCloseRight;

  private View viewBtnOk;

  private View viewDes1;

  private View viewDes2;

  private View viewBtnCloseBottom;

  /**
   * findRequiredView fails with the quoted field description when an id is missing, so every bound
   * id must exist in the dialog's layout. Views that also take clicks are found as plain views
   * first, stored, then cast to their field type.
   */
  @UiThread
  public ReaderOpenVipDialog_ViewBinding(final ReaderOpenVipDialog target, View source) {
    this.target = target;

    View view;
    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTipsCount = Utils.findRequiredViewAsType(source, R.id.tvTipsCount, "field 'mTvTipsCount'", TextView.class);
    target.mTvTipsPay = Utils.findRequiredViewAsType(source, R.id.tvTipsPay, "field 'mTvTipsPay'", TextView.class);
    target.mBgTop = Utils.findRequiredViewAsType(source, R.id.bg_top, "field 'mBgTop'", ImageView.class);
    target.mIvTopLogo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'mIvTopLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCloseRight, "field 'mBtnCloseRight' and method 'onViewClicked'");
    target.mBtnCloseRight = Utils.castView(view, R.id.btnCloseRight, "field 'mBtnCloseRight'", ImageView.class);
    viewBtnCloseRight = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession before onViewClicked
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProductDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'mProductDesc'", TextView.class);
    target.mPayInfo = Utils.findRequiredViewAsType(source, R.id.pay_info, "field 'mPayInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btnOk, "field 'mBtnOk'", StateButton.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.des1, "field 'mDes1' and method 'onViewClicked'");
    target.mDes1 = Utils.castView(view, R.id.des1, "field 'mDes1'", TextView.class);
    viewDes1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.des2, "field 'mDes2' and method 'onViewClicked'");
    target.mDes2 = Utils.castView(view, R.id.des2, "field 'mDes2'", TextView.class);
    viewDes2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'mBtnCloseBottom' and method 'onViewClicked'");
    target.mBtnCloseBottom = Utils.castView(view, R.id.btnCloseBottom, "field 'mBtnCloseBottom'", ImageView.class);
    viewBtnCloseBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
  }

  /**
   * Clears the dialog's view fields, then the click listeners, so the dialog holds no views and
   * the views hold no listener that points back at it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReaderOpenVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottom = null;
    target.mRecyclerView = null;
    target.mTvTipsCount = null;
    target.mTvTipsPay = null;
    target.mBgTop = null;
    target.mIvTopLogo = null;
    target.mBtnCloseRight = null;
    target.mProductDesc = null;
    target.mPayInfo = null;
    target.mBtnOk = null;
    target.mDes1 = null;
    target.mDes2 = null;
    target.mBtnCloseBottom = null;
    target.mEmptyLayoutView = null;

    // Each anonymous listener captures target, so it is removed before the stored view reference
    // is dropped.
    viewBtnCloseRight.setOnClickListener(null);
    viewBtnCloseRight = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewDes1.setOnClickListener(null);
    viewDes1 = null;
    viewDes2.setOnClickListener(null);
    viewDes2 = null;
    viewBtnCloseBottom.setOnClickListener(null);
    viewBtnCloseBottom = null;
  }
}

/*
 * Binds the views of the super-member "mine" screen into SvipMineActivity's fields, using the
 * window's views as the source. Three views get debouncing click listeners that all route to the
 * activity's single onViewClicked: the toolbar menu text, the button and the guide layout. Each of
 * those views is also kept here so unbind can detach its listener. unbind clears the activity
 * fields, removes the listeners and then defers to the base binding; it must run only once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.RedPackageView;

public class SvipMineActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value means the bindings were
   * already cleared, so a second unbind throws.
   */
  private SvipMineActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the matching activity field is
   * cleared separately.
   */
  private View toolbarMenuTxtClickView;

  private View btnClickView;

  private View guideLayoutClickView;

  @UiThread
  public SvipMineActivity_ViewBinding(SvipMineActivity target) {
    // Uses the activity's window decor view as the root, so every id below is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SvipMineActivity_ViewBinding(final SvipMineActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found once and reused for both the typed field and the listener; the description
    // string is what ButterKnife reports if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "field 'mToolBarMenuTxt' and method 'onViewClicked'");
    target.mToolBarMenuTxt = Utils.castView(view, R.id.toolbarMenuTxt, "field 'mToolBarMenuTxt'", TextView.class);
    toolbarMenuTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
    btnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnGroup = Utils.findRequiredViewAsType(source, R.id.btnGroup, "field 'mBtnGroup'", ViewGroup.class);
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    target.mImgGuide1 = Utils.findRequiredViewAsType(source, R.id.imgGuide1, "field 'mImgGuide1'", ImageView.class);
    target.mImgGuideTip1 = Utils.findRequiredViewAsType(source, R.id.imgGuideTip1, "field 'mImgGuideTip1'", ImageView.class);
    // The guide layout stays a plain View in the activity. Its clicks reach the same onViewClicked
    // as the toolbar text and the button, so that method must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.guideLayout, "field 'mGuideLayout' and method 'onViewClicked'");
    target.mGuideLayout = view;
    guideLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.redPackageView = Utils.findRequiredViewAsType(source, R.id.redPkg, "field 'redPackageView'", RedPackageView.class);
  }

  @Override
  public void unbind() {
    SvipMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolBarMenuTxt = null;
    target.mBtn = null;
    target.mBtnGroup = null;
    target.mBtnFastBack = null;
    target.mImgGuide1 = null;
    target.mImgGuideTip1 = null;
    target.mGuideLayout = null;
    target.redPackageView = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the released activity.
    toolbarMenuTxtClickView.setOnClickListener(null);
    toolbarMenuTxtClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
    guideLayoutClickView.setOnClickListener(null);
    guideLayoutClickView = null;

    super.unbind();
  }
}

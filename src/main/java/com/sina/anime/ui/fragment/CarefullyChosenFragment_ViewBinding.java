/*
 * Binds CarefullyChosenFragment's four view fields and the toolbarMenu click after the base
 * binding, and undoes both in unbind. The click goes through Butter Knife's
 * DebouncingOnClickListener to searchClick. menuView keeps the clicked view so unbind can detach
 * the listener. unbind nulls the fields, removes the listener and then runs the base unbind. A
 * second call finds target null and throws.
 */
package com.sina.anime.ui.fragment;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class CarefullyChosenFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private CarefullyChosenFragment target;

  private View menuView;

  public CarefullyChosenFragment_ViewBinding(final CarefullyChosenFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mBtnFastBack is bound as a plain View, since the fragment only toggles its visibility and
    // click listener.
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    View view;
    // The "method 'searchClick'" text only labels the error thrown when the layout has no
    // toolbarMenu view.
    view = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarefullyChosenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mBtnFastBack = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound fragment.
    menuView.setOnClickListener(null);
    menuView = null;

    super.unbind();
  }
}

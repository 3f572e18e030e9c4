/*
 * Binds FollowFragment's fields to the views in its layout through ButterKnife. The constructor
 * looks up each required view and assigns it to the matching field. For the active image, the
 * delete icon and the Complete text, it also installs a DebouncingOnClickListener that forwards to
 * onViewClicked. Those three views are kept in their own fields so that unbind can detach their
 * listeners after clearing every target field. unbind then hands over to the base binding and
 * throws IllegalStateException on a second call.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.NoSlideViewPager;

public class FollowFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private FollowFragment target;

  private View view2131362570;

  private View view2131362664;

  private View view2131363902;

  @UiThread
  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoSlideViewPager.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", ConstraintLayout.class);
    // A view that has both a field and a click handler is fetched untyped first, so the same View
    // can be cast for the field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.id_active_img, "field 'mActiveImg' and method 'onViewClicked'");
    target.mActiveImg = Utils.castView(view, R.id.id_active_img, "field 'mActiveImg'", ImageView.class);
    view2131362570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFollDel, "field 'mImgDel' and method 'onViewClicked'");
    target.mImgDel = Utils.castView(view, R.id.imgFollDel, "field 'mImgDel'", ImageView.class);
    view2131362664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    view2131363902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.smartTabLayout = null;
    target.tabGroup = null;
    target.mActiveImg = null;
    target.mImgDel = null;
    target.tvComplete = null;
    target.mTitleView = null;

    // Listeners are removed from the kept views because each listener captures the fragment, and
    // removing them drops that reference.
    view2131362570.setOnClickListener(null);
    view2131362570 = null;
    view2131362664.setOnClickListener(null);
    view2131362664 = null;
    view2131363902.setOnClickListener(null);
    view2131363902 = null;

    super.unbind();
  }
}

/*
 * Binds the sort screen's views and click handlers onto a SortActivity after the base class
 * binding runs, and undoes it all in unbind. The constructor looks up each required view in the
 * source layout and stores it in the activity's fields. Clicks on four views go to the activity's
 * single onViewClicked(View), which must tell them apart by the view it receives. Those four views
 * are also kept in this object's own fields, so unbind can detach their listeners after the
 * activity's references are cleared. unbind may run only once per binding.
 */
package com.sina.anime.ui.activity;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.IndicatorView;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.view.StateButton;
import com.sina.anime.view.selectLayout.SelectLayout;
import com.sina.anime.view.selectLayout.SelectTabLayout;
import com.weibo.comic.R;

public class SortActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind, so it also serves as the already-unbound
   * flag.
   */
  private SortActivity target;

  private View viewSelectResultLeft;

  private View viewSelectResultRight;

  private View viewRelSelectResult;

  private View viewSelectResultExtra;

  /**
   * super runs first so the base class binds its own views before these fields are filled; a view
   * missing from source makes the lookup throw, with the quoted field or method name in the
   * message.
   */
  public SortActivity_ViewBinding(final SortActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.aao, "field 'mViewPager'", NoSlideViewPager.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mSortSelect = Utils.findRequiredViewAsType(source, R.id.a0n, "field 'mSortSelect'", SelectTabLayout.class);
    target.mHeadSelect = Utils.findRequiredViewAsType(source, R.id.kl, "field 'mHeadSelect'", SelectLayout.class);
    target.mSelectLine = Utils.findRequiredView(source, R.id.zu, "field 'mSelectLine'");
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mIndicatorView'", IndicatorView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.bq, "field 'mAppBarLayout'", AppBarLayout.class);
    // This view is both cast into a field and given a click listener, so it is looked up once and
    // reused; the cast fails unless the view is a StateButton.
    view = Utils.findRequiredView(source, R.id.a4i, "field 'mTextSelectResultLeft' and method 'onViewClicked'");
    target.mTextSelectResultLeft = Utils.castView(view, R.id.a4i, "field 'mTextSelectResultLeft'", StateButton.class);
    viewSelectResultLeft = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a4j, "field 'mTextSelectResultRight' and method 'onViewClicked'");
    target.mTextSelectResultRight = Utils.castView(view, R.id.a4j, "field 'mTextSelectResultRight'", StateButton.class);
    viewSelectResultRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xg, "field 'mRelSelectResult' and method 'onViewClicked'");
    target.mRelSelectResult = Utils.castView(view, R.id.xg, "field 'mRelSelectResult'", RelativeLayout.class);
    viewRelSelectResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no field on the activity; it is held only here so its listener can be removed
    // in unbind.
    view = Utils.findRequiredView(source, R.id.a4h, "method 'onViewClicked'");
    viewSelectResultExtra = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SortActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCoordinatorLayout = null;
    target.mSortSelect = null;
    target.mHeadSelect = null;
    target.mSelectLine = null;
    target.mIndicatorView = null;
    target.mAppBarLayout = null;
    target.mTextSelectResultLeft = null;
    target.mTextSelectResultRight = null;
    target.mRelSelectResult = null;

    // Removing the listeners drops the anonymous classes that capture target, so the activity is
    // no longer reachable through these views.
    viewSelectResultLeft.setOnClickListener(null);
    viewSelectResultLeft = null;
    viewSelectResultRight.setOnClickListener(null);
    viewSelectResultRight = null;
    viewRelSelectResult.setOnClickListener(null);
    viewRelSelectResult = null;
    viewSelectResultExtra.setOnClickListener(null);
    viewSelectResultExtra = null;

    // Base class bindings are cleared last, after this subclass's fields and listeners.
    super.unbind();
  }
}

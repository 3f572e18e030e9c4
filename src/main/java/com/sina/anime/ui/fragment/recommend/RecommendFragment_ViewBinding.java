/*
 * Binds the RecommendFragment layout. It looks up each required view by id and assigns it to the
 * matching fragment field. For six views (the ad image, its delete image, three navigation entries
 * and newCommerWelfare) it also attaches a debouncing listener that forwards clicks to
 * target.onClick. Those six views are held here as well, so unbind can detach their listeners.
 * unbind nulls every field it set, removes the listeners and calls the base unbind last, the
 * reverse of the constructor, where the base binding runs first.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.RecommendSearchBar;
import com.tortetor.common.view.NotchToolbar;

public class RecommendFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private RecommendFragment target;

  private View imgAdView;

  private View imgDelView;

  private View navCategoryView;

  private View navRankView;

  private View navShopView;

  private View newCommerWelfareView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    // The base class binds its own views first, and this constructor then handles only the views
    // of this layout.
    super(target, source);

    this.target = target;

    // A required lookup throws an exception naming the quoted field when the id is absent, so the
    // layout must contain every id used here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The ad image is both a field and a click source, so the one view is cast for the field and
    // also kept in imgAdView.
    view = Utils.findRequiredView(source, R.id.imgAd, "field 'mImgAd' and method 'onClick'");
    target.mImgAd = Utils.castView(view, R.id.imgAd, "field 'mImgAd'", ImageView.class);
    imgAdView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick and passes the clicked view, the only thing
        // that tells the sources apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onClick'");
    target.mImgDel = Utils.castView(view, R.id.imgDel, "field 'mImgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings without a listener need no extra reference for unbind.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ConstraintLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.vipFissionGroup = Utils.findRequiredViewAsType(source, R.id.group_vip_fission, "field 'vipFissionGroup'", ConstraintLayout.class);
    target.mIconFission = Utils.findRequiredViewAsType(source, R.id.icon_fission, "field 'mIconFission'", ImageView.class);
    target.mFissionClose = Utils.findRequiredViewAsType(source, R.id.fission_close, "field 'mFissionClose'", ImageView.class);
    // groupRightRecommend and childModeView are bound as plain View with no cast.
    target.groupRightRecommend = Utils.findRequiredView(source, R.id.groupRightRecommend, "field 'groupRightRecommend'");
    target.childModeView = Utils.findRequiredView(source, R.id.childMode, "field 'childModeView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
    target.mRecommendSearchBar = Utils.findRequiredViewAsType(source, R.id.recommendSearchBar, "field 'mRecommendSearchBar'", RecommendSearchBar.class);
    // The navigation entries are stored as plain View fields, so no cast is made before assigning
    // them.
    view = Utils.findRequiredView(source, R.id.textNavCategory, "field 'mTextNavCategory' and method 'onClick'");
    target.mTextNavCategory = view;
    navCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textNavRank, "field 'mTextNavRank' and method 'onClick'");
    target.mTextNavRank = view;
    navRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textNavShop, "field 'mTextNavShop' and method 'onClick'");
    target.mTextNavShop = view;
    navShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_commer_welfare, "field 'newCommerWelfare' and method 'onClick'");
    target.newCommerWelfare = view;
    newCommerWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared, so the fragment keeps no view references after
    // unbind.
    target.mRecyclerView = null;
    target.mImgAd = null;
    target.mImgDel = null;
    target.mAdContainer = null;
    target.smartRefreshLayout = null;
    target.vipFissionGroup = null;
    target.mIconFission = null;
    target.mFissionClose = null;
    target.groupRightRecommend = null;
    target.childModeView = null;
    target.mToolbar = null;
    target.mRecommendSearchBar = null;
    target.mTextNavCategory = null;
    target.mTextNavRank = null;
    target.mTextNavShop = null;
    target.newCommerWelfare = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the fragment.
    imgAdView.setOnClickListener(null);
    imgAdView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    navCategoryView.setOnClickListener(null);
    navCategoryView = null;
    navRankView.setOnClickListener(null);
    navRankView = null;
    navShopView.setOnClickListener(null);
    navShopView = null;
    newCommerWelfareView.setOnClickListener(null);
    newCommerWelfareView = null;

    // The base bindings are released last, the reverse of the order in the constructor.
    super.unbind();
  }
}

/*
 * Binds ComicDetailActivity's header, tabs, pager, toolbar and bottom read bar, and wires six of
 * these views to one handler, toolBarClick, which receives the clicked view and must tell the
 * buttons apart by it. The binding keeps its own reference to each wired view, so unbind can
 * detach the listeners after the activity's fields are nulled. Construction needs every listed id
 * to exist under the source view, and unbind may run only once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ComicDetailNewHeader;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;

public class ComicDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ComicDetailActivity target;

  /**
   * These six fields hold the clickable views only so that unbind can remove their listeners; they
   * are set in the constructor and nulled in unbind.
   */
  private View ivShareView;

  private View ivDownloadView;

  private View ivBackView;

  private View btnFastBackView;

  private View detailHeaderReadBtnView;

  private View btnReadView;

  @UiThread
  public ComicDetailActivity_ViewBinding(ComicDetailActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicDetailActivity_ViewBinding(final ComicDetailActivity target, View source) {
    // The base binding runs first, so its fields are bound before these.
    super(target, source);

    this.target = target;

    // Reused holder for each view that is both a field and a click target.
    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewpager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mDetailNewHeader = Utils.findRequiredViewAsType(source, R.id.comicHeader, "field 'mDetailNewHeader'", ComicDetailNewHeader.class);
    target.tabLayoutGroup = Utils.findRequiredView(source, R.id.tabLayoutGroup, "field 'tabLayoutGroup'");
    // For a view that is both a field and a click target, the lookup description names the field
    // and the method, so a missing id reports both; castView then checks the type and fails with
    // the field-only description.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'toolBarClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread has run the re-enable task it posts, and only then forwards a click to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // toolBarClick gets the clicked view, the only thing that tells the six buttons apart.
        target.toolBarClick(p0);
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'toolBarClick'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'toolBarClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack' and method 'toolBarClick'");
    target.mBtnFastBack = Utils.castView(view, R.id.btnFastBack, "field 'mBtnFastBack'", ImageView.class);
    btnFastBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarClick(p0);
      }
    });
    // sendTopicPost and fastCur are bound as images only; no click listener is attached to them
    // here.
    target.sendTopicPost = Utils.findRequiredViewAsType(source, R.id.sendTopicPost, "field 'sendTopicPost'", ImageView.class);
    target.fastCur = Utils.findRequiredViewAsType(source, R.id.fastCur, "field 'fastCur'", ImageView.class);
    // The divider is looked up by the id line and stored as a plain View.
    target.mHeaderDividerLine = Utils.findRequiredView(source, R.id.line, "field 'mHeaderDividerLine'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    target.bottomReadGroup = Utils.findRequiredView(source, R.id.bottomReadGroup, "field 'bottomReadGroup'");
    // Both the header read button and the bottom btnRead go to the same toolBarClick handler.
    view = Utils.findRequiredView(source, R.id.detailHeaderReadBtn, "field 'mDetailheaderReadBtn' and method 'toolBarClick'");
    target.mDetailheaderReadBtn = Utils.castView(view, R.id.detailHeaderReadBtn, "field 'mDetailheaderReadBtn'", TextView.class);
    detailHeaderReadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRead, "field 'btnRead' and method 'toolBarClick'");
    target.btnRead = Utils.castView(view, R.id.btnRead, "field 'btnRead'", TextView.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolBarClick(p0);
      }
    });
    // The remaining fields get no listener in this binding.
    target.textReadProgress = Utils.findRequiredViewAsType(source, R.id.textReadProgress, "field 'textReadProgress'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.llReaderAndFav = Utils.findRequiredViewAsType(source, R.id.llReaderAndFav, "field 'llReaderAndFav'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ComicDetailActivity target = this.target;
    // A binding can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; the views keep their
    // listeners until the block below.
    target.mTabLayout = null;
    target.mViewpager = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mDetailNewHeader = null;
    target.tabLayoutGroup = null;
    target.ivShare = null;
    target.mTextTitle = null;
    target.ivDownload = null;
    target.ivBack = null;
    target.mBtnFastBack = null;
    target.sendTopicPost = null;
    target.fastCur = null;
    target.mHeaderDividerLine = null;
    target.mEmptyLayout = null;
    target.bottomReadGroup = null;
    target.mDetailheaderReadBtn = null;
    target.btnRead = null;
    target.textReadProgress = null;
    target.mFavView = null;
    target.llReaderAndFav = null;

    // Each listener's closure holds the activity, so removing it keeps the view from pinning the
    // activity after unbind.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnFastBackView.setOnClickListener(null);
    btnFastBackView = null;
    detailHeaderReadBtnView.setOnClickListener(null);
    detailHeaderReadBtnView = null;
    btnReadView.setOnClickListener(null);
    btnReadView = null;

    // Base bindings are cleared last, after this class's own.
    super.unbind();
  }
}

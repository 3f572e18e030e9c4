/*
 * Binds DownLoadChapterActivity's view fields to views in its layout, routes clicks on seven of
 * those views to the activity's single onClick method, and undoes all of it on unbind. The
 * constructor finds each view by id under a root view and stores it in the activity's field. For
 * every clickable view it also keeps a private reference, so unbind can remove that view's
 * listener later. The base class binds first through super, and unbind clears this level before
 * calling super.unbind, in the reverse order.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class DownLoadChapterActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private DownLoadChapterActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View imgBackView;

  private View imgDownLoadMoreView;

  private View textCancelView;

  private View imgDelView;

  private View selecteAllView;

  private View exeDownView;

  private View btnToggleView;

  @UiThread
  public DownLoadChapterActivity_ViewBinding(DownLoadChapterActivity target) {
    // With no explicit root, lookups search the whole window through its decor view, so any id in
    // the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadChapterActivity_ViewBinding(final DownLoadChapterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the field and method named in the
    // message, if the id is absent. A layout missing any of these views therefore fails at bind
    // time rather than later with a null.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and throws a similarly descriptive
    // exception if it is not.
    target.mImgBack = Utils.castView(view, R.id.imgBack, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick, which must tell them apart by view
        // id.
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in one call and need no stored
    // reference.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgDownLoadMore, "field 'mImgDownLoadMore' and method 'onClick'");
    target.mImgDownLoadMore = Utils.castView(view, R.id.imgDownLoadMore, "field 'mImgDownLoadMore'", ImageView.class);
    imgDownLoadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textCancel, "field 'mTextCancel' and method 'onClick'");
    target.mTextCancel = Utils.castView(view, R.id.textCancel, "field 'mTextCancel'", TextView.class);
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onClick'");
    target.mImgDel = Utils.castView(view, R.id.imgDel, "field 'mImgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    view = Utils.findRequiredView(source, R.id.selecte_all, "field 'mTextSelectAll' and method 'onClick'");
    target.mTextSelectAll = Utils.castView(view, R.id.selecte_all, "field 'mTextSelectAll'", TextView.class);
    selecteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exe_down, "field 'mTextDelete' and method 'onClick'");
    // The exe_down view is stored in mTextDelete and must be an ImageView in the layout, or
    // binding throws.
    target.mTextDelete = Utils.castView(view, R.id.exe_down, "field 'mTextDelete'", ImageView.class);
    exeDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The page_chapters view is stored in mLlSetting and must be a ConstraintLayout.
    target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.page_chapters, "field 'mLlSetting'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnToggle, "field 'mToggleButton' and method 'onClick'");
    target.mToggleButton = Utils.castView(view, R.id.btnToggle, "field 'mToggleButton'", ImageView.class);
    btnToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlToggleButton = Utils.findRequiredViewAsType(source, R.id.llToggleButton, "field 'mLlToggleButton'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadChapterActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of calling
    // setOnClickListener on the view fields already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's fields to null drops its references to the bound views.
    target.mImgBack = null;
    target.mToolbarTitle = null;
    target.mImgDownLoadMore = null;
    target.mTextCancel = null;
    target.mImgDel = null;
    target.mRlTop = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mTextSelectAll = null;
    target.mTextDelete = null;
    target.mLlSetting = null;
    target.mToggleButton = null;
    target.mLlToggleButton = null;

    // Detaching each listener removes the anonymous listener, and the activity it holds, from a
    // view that may outlive this binding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgDownLoadMoreView.setOnClickListener(null);
    imgDownLoadMoreView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    selecteAllView.setOnClickListener(null);
    selecteAllView = null;
    exeDownView.setOnClickListener(null);
    exeDownView = null;
    btnToggleView.setOnClickListener(null);
    btnToggleView = null;

    // Base fields are cleared last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}

/*
 * Binds ChapterListActivity's layout views into its fields and routes clicks on the four clickable
 * views to its onClick; unbind later undoes all of it.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;

public class ChapterListActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ChapterListActivity target;

  private View viewOrderView;
  private View imgCurView;
  private View imgTopOrbtmView;
  private View viewView;

  /**
   * Binds against the whole window's decor view.
   */
  @UiThread
  public ChapterListActivity_ViewBinding(ChapterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterListActivity_ViewBinding(final ChapterListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.textComicState = Utils.findRequiredViewAsType(source, R.id.textComicState, "field 'textComicState'", TextView.class);
    target.textChapterNum = Utils.findRequiredViewAsType(source, R.id.textChapterNum, "field 'textChapterNum'", TextView.class);
    // The view reference is also kept in a private field so unbind can detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.viewOrder, "field 'viewOrder' and method 'onClick'");
    target.viewOrder = Utils.castView(view, R.id.viewOrder, "field 'viewOrder'", ImageView.class);
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCur, "field 'imgCur' and method 'onClick'");
    target.imgCur = Utils.castView(view, R.id.imgCur, "field 'imgCur'", ImageView.class);
    imgCurView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTopOrbtm, "field 'imgTopOrbtm' and method 'onClick'");
    target.imgTopOrbtm = Utils.castView(view, R.id.imgTopOrbtm, "field 'imgTopOrbtm'", ImageView.class);
    imgTopOrbtmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    // No cast is needed because the target field is a plain View.
    target.view = view;
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every bound field and click listener. A second call throws because target is already
   * null.
   */
  @Override
  public void unbind() {
    ChapterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayoutView = null;
    target.tvTitle = null;
    target.textComicState = null;
    target.textChapterNum = null;
    target.viewOrder = null;
    target.imgCur = null;
    target.imgTopOrbtm = null;
    target.view = null;

    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    imgCurView.setOnClickListener(null);
    imgCurView = null;
    imgTopOrbtmView.setOnClickListener(null);
    imgTopOrbtmView = null;
    viewView.setOnClickListener(null);
    viewView = null;

    // The base binding is released last, after this class's own references.
    super.unbind();
  }
}

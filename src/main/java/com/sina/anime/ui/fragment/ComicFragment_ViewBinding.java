/*
 * Connects ComicFragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each view by id, failing with the named field if it is missing, and routes
 * clicks on the search box and Q-girl image to searchClick through debouncing listeners. unbind
 * reverses this and must be called at most once.
 */
package com.sina.anime.ui.fragment;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseRvFragment_ViewBinding;
import com.weibo.comic.R;

public class ComicFragment_ViewBinding extends BaseRvFragment_ViewBinding {
  private ComicFragment target;

  /**
   * Kept so unbind can remove the click listener that refers to the fragment.
   */
  private View viewSearchSquareBg;

  private View viewImgQgirl;

  public ComicFragment_ViewBinding(final ComicFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.statusView, "field 'mStatusView'");
    // This view serves both as a field and as a click source, so it is fetched once and then cast
    // to its field type.
    view = Utils.findRequiredView(source, R.id.searchSquareBg, "field 'searchSquareBg' and method 'searchClick'");
    target.searchSquareBg = Utils.castView(view, R.id.searchSquareBg, "field 'searchSquareBg'", LinearLayout.class);
    viewSearchSquareBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'mIvSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgQgirl, "field 'mImgQgirl' and method 'searchClick'");
    target.mImgQgirl = Utils.castView(view, R.id.imgQgirl, "field 'mImgQgirl'", ImageView.class);
    viewImgQgirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ComicFragment target = this.target;
    // A second unbind throws instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStatusView = null;
    target.searchSquareBg = null;
    target.searchText = null;
    target.mIvSex = null;
    target.mImgQgirl = null;

    // Clearing the listeners drops the views' references to the old fragment, so they cannot call
    // searchClick after unbinding.
    viewSearchSquareBg.setOnClickListener(null);
    viewSearchSquareBg = null;
    viewImgQgirl.setOnClickListener(null);
    viewImgQgirl = null;

    super.unbind();
  }
}

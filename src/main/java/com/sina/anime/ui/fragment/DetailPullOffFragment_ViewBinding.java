/*
 * Connects DetailPullOffFragment's view fields to views in its inflated layout and releases them
 * again. The constructor looks up each required view by id, checking its type, and fails if one is
 * absent; unbind nulls the fields.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class DetailPullOffFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DetailPullOffFragment target;

  @UiThread
  public DetailPullOffFragment_ViewBinding(DetailPullOffFragment target, View source) {
    super(target, source);

    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    target.authorRecycler = Utils.findRequiredViewAsType(source, R.id.authorRecycler, "field 'authorRecycler'", RecyclerView.class);
    target.authorLayout = Utils.findRequiredView(source, R.id.authorLayout, "field 'authorLayout'");
  }

  @Override
  public void unbind() {
    DetailPullOffFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing the fields twice;
    // the base class unbind runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;
    target.authorRecycler = null;
    target.authorLayout = null;

    super.unbind();
  }
}

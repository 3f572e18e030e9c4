/*
 * Looks up the child views of a TouWeiBodyView by id, stores them in its fields, and clears those
 * fields on unbind. Each lookup both finds the view under source and casts it to the field's type,
 * failing with an error that names the field when the id is missing or the type differs. One
 * binding serves one target: after unbind it holds no target, and a second unbind throws.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.pagerRecyclerview.PageIndicatorView;

public class TouWeiBodyView_ViewBinding implements Unbinder {
  private TouWeiBodyView target;

  @UiThread
  public TouWeiBodyView_ViewBinding(TouWeiBodyView target) {
    // The target view itself is the root that is searched, so every id must be inside its own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public TouWeiBodyView_ViewBinding(TouWeiBodyView target, View source) {
    this.target = target;

    // The quoted string names the field for the error message; each id and view type here must
    // match both the layout and the field's declared type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTvTwNum = Utils.findRequiredViewAsType(source, R.id.tvTwNum, "field 'mTvTwNum'", TextView.class);
    target.mTvMultiple = Utils.findRequiredViewAsType(source, R.id.tvMultiple, "field 'mTvMultiple'", TextView.class);
    target.tvVcoinNum = Utils.findRequiredViewAsType(source, R.id.tvVcoinNum, "field 'tvVcoinNum'", TextView.class);
    target.tvCatNum = Utils.findRequiredViewAsType(source, R.id.tvCatNum, "field 'tvCatNum'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    target.mRlTouWeiUpdata = Utils.findRequiredViewAsType(source, R.id.rlTouWeiUpdata, "field 'mRlTouWeiUpdata'", RelativeLayout.class);
    target.rlUpdataText = Utils.findRequiredViewAsType(source, R.id.rlUpdataText, "field 'rlUpdataText'", RelativeLayout.class);
    target.mTvTwHint = Utils.findRequiredViewAsType(source, R.id.tvTwHint, "field 'mTvTwHint'", TextView.class);
    target.tvUpdataPromit = Utils.findRequiredViewAsType(source, R.id.tvUpdataPromit, "field 'tvUpdataPromit'", TextView.class);
    target.mTvTwWaht = Utils.findRequiredViewAsType(source, R.id.tvTwWaht, "field 'mTvTwWaht'", ImageView.class);
    target.imgReduce = Utils.findRequiredViewAsType(source, R.id.imgReduce, "field 'imgReduce'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", PageIndicatorView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvTwDetail = Utils.findRequiredViewAsType(source, R.id.tvTwDetail, "field 'tvTwDetail'", TextView.class);
    target.imgtwClose = Utils.findRequiredViewAsType(source, R.id.imgtwClose, "field 'imgtwClose'", ImageView.class);
    target.imgUpdataClose = Utils.findRequiredViewAsType(source, R.id.imgUpdataClose, "field 'imgUpdataClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a repeated call finds
    // null and throws.
    TouWeiBodyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset so that the target no longer holds its child views after
    // unbinding.
    target.recyclerView = null;
    target.mTvTwNum = null;
    target.mTvMultiple = null;
    target.tvVcoinNum = null;
    target.tvCatNum = null;
    target.textConfirm = null;
    target.mRlTouWeiUpdata = null;
    target.rlUpdataText = null;
    target.mTvTwHint = null;
    target.tvUpdataPromit = null;
    target.mTvTwWaht = null;
    target.imgReduce = null;
    target.imgAdd = null;
    target.indicatorView = null;
    target.rlBottom = null;
    target.tvTwDetail = null;
    target.imgtwClose = null;
    target.imgUpdataClose = null;
  }
}

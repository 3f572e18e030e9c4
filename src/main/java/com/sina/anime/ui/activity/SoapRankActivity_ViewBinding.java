/*
 * Binds SoapRankActivity's recycler view, description text and toolbar menu click from a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root. The toolbar view is kept in a field so unbind can remove its click listener.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SoapRankActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SoapRankActivity target;

  /**
   * Toolbar menu view, held only so unbind can detach the click listener set in the constructor.
   */
  private View view7f0a07f4;

  @UiThread
  public SoapRankActivity_ViewBinding(SoapRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoapRankActivity_ViewBinding(final SoapRankActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mSoapRankDes = Utils.findRequiredViewAsType(source, R.id.soap_rank_des, "field 'mSoapRankDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onClick'");
    view7f0a07f4 = view;
    // The debouncing listener forwards each accepted click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SoapRankActivity target = this.target;
    // Clearing the target first means a second unbind call throws here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSoapRankDes = null;

    view7f0a07f4.setOnClickListener(null);
    view7f0a07f4 = null;

    super.unbind();
  }
}

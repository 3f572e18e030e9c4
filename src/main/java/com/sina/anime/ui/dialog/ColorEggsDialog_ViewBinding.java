/*
 * Connects ColorEggsDialog's annotated fields to views in the inflated layout and sends clicks on
 * llClose, imgEggs, btn1 and btn2 to its onViewClicked. The constructor fills the fields and
 * attaches the listeners. unbind reverses both and may run only once.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class ColorEggsDialog_ViewBinding implements Unbinder {
  private ColorEggsDialog target;

  /**
   * These references let unbind detach the click listeners from the same views.
   */
  private View btn1View;

  private View imgEggsView;

  private View btn2View;

  private View llCloseView;

  @UiThread
  public ColorEggsDialog_ViewBinding(ColorEggsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llClose, "field 'llClose' and method 'onViewClicked'");
    target.llClose = view;
    llCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding, on top of the
    // dialog's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bgLight = Utils.findRequiredViewAsType(source, R.id.bgLight, "field 'bgLight'", ImageView.class);
    target.eggLeft = Utils.findRequiredViewAsType(source, R.id.eggLeft, "field 'eggLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgEggs, "field 'imgEggs' and method 'onViewClicked'");
    target.imgEggs = Utils.castView(view, R.id.imgEggs, "field 'imgEggs'", LottieAnimationView.class);
    imgEggsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", StateButton.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", StateButton.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clBtn = Utils.findRequiredViewAsType(source, R.id.clBtn, "field 'clBtn'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorEggsDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the null checks in the dialog's onDismiss guard against.
    target.llClose = null;
    target.bgLight = null;
    target.eggLeft = null;
    target.imgEggs = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.clBtn = null;

    // Removing the listeners drops the views' references back to the dialog.
    llCloseView.setOnClickListener(null);
    llCloseView = null;
    imgEggsView.setOnClickListener(null);
    imgEggsView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}

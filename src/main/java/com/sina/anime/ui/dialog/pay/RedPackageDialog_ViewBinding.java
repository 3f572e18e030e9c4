/*
 * Binds the red-packet dialog's views by id into its fields and routes clicks on btn and imgClose
 * to the dialog's onClick, which separates them by view id. All lookups run in the constructor and
 * throw if an id is missing or has the wrong type. unbind clears the fields and detaches both
 * listeners, and throws if it is called a second time.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class RedPackageDialog_ViewBinding implements Unbinder {
  private RedPackageDialog target;

  private View btnView;

  private View imgCloseView;

  @UiThread
  public RedPackageDialog_ViewBinding(final RedPackageDialog target, View source) {
    this.target = target;

    View view;
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.textInfo, "field 'mTextInfo'", TextView.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    target.mGuideLine = Utils.findRequiredViewAsType(source, R.id.guideLine, "field 'mGuideLine'", Guideline.class);
    // btn is looked up once, so the same view becomes mBtn, cast to StateButton, and also the
    // click source kept in btnView for unbind.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", StateButton.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInnerTop = Utils.findRequiredViewAsType(source, R.id.innerTop, "field 'mInnerTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'mImgClose' and method 'onClick'");
    target.mImgClose = Utils.castView(view, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTextInfo = null;
    target.mTextDes = null;
    target.mGuideLine = null;
    target.mBtn = null;
    target.mInnerTop = null;
    target.mImgClose = null;

    // Removing the listeners releases their hold on the dialog; the saved views are the only way
    // to reach them once the target fields are cleared.
    btnView.setOnClickListener(null);
    btnView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}

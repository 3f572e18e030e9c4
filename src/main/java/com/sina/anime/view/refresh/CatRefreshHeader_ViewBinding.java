/*
 * Links CatRefreshHeader's single bound field to its Lottie view and clears it again on unbind.
 */
package com.sina.anime.view.refresh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;

public class CatRefreshHeader_ViewBinding implements Unbinder {
  private CatRefreshHeader target;

  @UiThread
  public CatRefreshHeader_ViewBinding(CatRefreshHeader target) {
    this(target, target);
  }

  @UiThread
  public CatRefreshHeader_ViewBinding(CatRefreshHeader target, View source) {
    this.target = target;

    // Looks up R.id.lottieImg under source and casts it. A missing view or a view of the wrong
    // type makes ButterKnife throw, naming the quoted field in the message.
    target.mLottieImg = Utils.findRequiredViewAsType(source, R.id.lottieImg, "field 'mLottieImg'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatRefreshHeader target = this.target;
    // A second unbind throws, because a null target is what marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieImg = null;
  }
}

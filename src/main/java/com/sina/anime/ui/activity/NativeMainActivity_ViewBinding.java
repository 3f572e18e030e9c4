/*
 * Binds a NativeMainActivity to its layout. It fills the activity's view pager and tab views, the
 * tab Lottie animations and labels, two dot indicators, an image and a recommend-guide view, and
 * it attaches click handlers. Taps on tab1, tab2 and tab4 all go to onViewClicked(View). The
 * welfare button instead calls onBtnWelfareClick() with no argument. unbind nulls every field
 * filled here and detaches the four listeners through views kept in this object, and after that
 * the object cannot be unbound again.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.RecommendGuideView;

public class NativeMainActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private NativeMainActivity target;

  /**
   * Of these four, only tab2 is also stored on the activity, as mTab2. tab1, tab4 and the welfare
   * button are kept only here so that unbind can remove their listeners.
   */
  private View tab2View;
  private View tab1View;
  private View tab4View;
  private View btnWelfareView;

  @UiThread
  public NativeMainActivity_ViewBinding(NativeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeMainActivity_ViewBinding(final NativeMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Every lookup is required. A layout lacking any of these ids throws during construction, with
    // a message naming the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab2, "field 'mTab2' and method 'onViewClicked'");
    target.mTab2 = view;
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLottieTab1 = Utils.findRequiredViewAsType(source, R.id.lottieTab1, "field 'mLottieTab1'", LottieAnimationView.class);
    target.mTextTab1 = Utils.findRequiredViewAsType(source, R.id.textTab1, "field 'mTextTab1'", TextView.class);
    target.mLottieTab2 = Utils.findRequiredViewAsType(source, R.id.lottieTab2, "field 'mLottieTab2'", LottieAnimationView.class);
    target.mTextTab2 = Utils.findRequiredViewAsType(source, R.id.textTab2, "field 'mTextTab2'", TextView.class);
    target.mLottieTab4 = Utils.findRequiredViewAsType(source, R.id.lottieTab4, "field 'mLottieTab4'", LottieAnimationView.class);
    target.mTextTab4 = Utils.findRequiredViewAsType(source, R.id.textTab4, "field 'mTextTab4'", TextView.class);
    // The two dots are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.followDot = Utils.findRequiredView(source, R.id.followDot, "field 'followDot'");
    target.mineDot = Utils.findRequiredView(source, R.id.mineDot, "field 'mineDot'");
    target.mImgBig = Utils.findRequiredViewAsType(source, R.id.imgBig, "field 'mImgBig'", ImageView.class);
    target.mRecommendGuideView = Utils.findRequiredViewAsType(source, R.id.recommendGuideView, "field 'mRecommendGuideView'", RecommendGuideView.class);
    // The description names only the method, since tab1 has no matching activity field.
    view = Utils.findRequiredView(source, R.id.tab1, "method 'onViewClicked'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "method 'onViewClicked'");
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the tabs, this listener does not forward the clicked view.
    view = Utils.findRequiredView(source, R.id.btnWelfare, "method 'onBtnWelfareClick'");
    btnWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWelfareClick();
      }
    });
  }

  @Override
  public void unbind() {
    NativeMainActivity target = this.target;
    // A null target means unbind already ran. Throwing here stops a second pass before it reaches
    // the listener views, which were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTab2 = null;
    target.mLottieTab1 = null;
    target.mTextTab1 = null;
    target.mLottieTab2 = null;
    target.mTextTab2 = null;
    target.mLottieTab4 = null;
    target.mTextTab4 = null;
    target.followDot = null;
    target.mineDot = null;
    target.mImgBig = null;
    target.mRecommendGuideView = null;

    // Listeners are removed after the activity fields are cleared, using the local view references
    // kept for exactly this step.
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    btnWelfareView.setOnClickListener(null);
    btnWelfareView = null;

    super.unbind();
  }
}

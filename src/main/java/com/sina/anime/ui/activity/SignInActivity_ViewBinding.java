/*
 * Binds SignInActivity's sign-in, gift-list, VIP, guide and animation views to the activity's
 * fields. Clicks on six of them go to one onClick handler, which tells the sources apart by the
 * view passed in. The constructor looks up each view by id under the given root, casts it to the
 * field's type where needed, and gives each clickable view a debouncing listener whose reference
 * it keeps. unbind nulls all twenty-two activity fields, detaches the six listeners, then calls
 * the base binding's unbind. Calls belong on the UI thread, and unbind is allowed once per
 * instance.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.NewSignGuideView;
import com.tortetor.common.view.statebutton.StateButton;

public class SignInActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Null after unbind; it serves as the guard that makes a second unbind throw instead of clearing
   * twice.
   */
  private SignInActivity target;

  /**
   * These six references mirror the clickable views so unbind can clear their listeners without
   * going back through the activity's fields.
   */
  private View viewImgBack;

  private View viewImgSign;

  private View viewTextPush;

  private View viewTextBottomTitle;

  private View viewSignInfoBottom;

  private View viewDarkBg;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Binds against the window's decor view, so setContentView must have run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each clickable view is found once, cast for its field, stored in its view* holder and then
    // given a listener, so one instance backs both the field and the click.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.imgBack, "field 'mImgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener ignores a click that comes before an earlier debounced click is
    // re-enabled on the main thread, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textPush, "field 'mTextPush' and method 'onClick'");
    target.mTextPush = Utils.castView(view, R.id.textPush, "field 'mTextPush'", StateButton.class);
    viewTextPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing id throws IllegalStateException naming the quoted field, and a view that is not of
    // the requested class fails the same way, so the layout must supply all of these views with
    // matching types.
    target.mRecyclerViewCommon = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommon, "field 'mRecyclerViewCommon'", RecyclerView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.textBottom, "field 'mTextBottom'", StateButton.class);
    target.mCommonGiftContainer = Utils.findRequiredViewAsType(source, R.id.commonGiftContainer, "field 'mCommonGiftContainer'", LinearLayout.class);
    target.mRecyclerViewVipOne = Utils.findRequiredViewAsType(source, R.id.recyclerViewVipOne, "field 'mRecyclerViewVipOne'", RecyclerView.class);
    target.mRecyclerViewVipTwo = Utils.findRequiredViewAsType(source, R.id.recyclerViewVipTwo, "field 'mRecyclerViewVipTwo'", RecyclerView.class);
    target.mVipGiftContainer = Utils.findRequiredViewAsType(source, R.id.vipGiftContainer, "field 'mVipGiftContainer'", LinearLayout.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.topContainer, "field 'mTopContainer'", ConstraintLayout.class);
    target.mTextSignGiftHint = Utils.findRequiredViewAsType(source, R.id.textSignGiftHint, "field 'mTextSignGiftHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgSign, "field 'mImgSign' and method 'onClick'");
    target.mImgSign = Utils.castView(view, R.id.imgSign, "field 'mImgSign'", ImageView.class);
    viewImgSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextPop = Utils.findRequiredViewAsType(source, R.id.textPop, "field 'mTextPop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textBottomTitle, "field 'mTextBottomTitle' and method 'onClick'");
    target.mTextBottomTitle = Utils.castView(view, R.id.textBottomTitle, "field 'mTextBottomTitle'", TextView.class);
    viewTextBottomTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signInfoBottom, "field 'mSignInfoBottom' and method 'onClick'");
    target.mSignInfoBottom = Utils.castView(view, R.id.signInfoBottom, "field 'mSignInfoBottom'", ConstraintLayout.class);
    viewSignInfoBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextVipHint = Utils.findRequiredViewAsType(source, R.id.textVipHint, "field 'mTextVipHint'", TextView.class);
    // mGuideLineBottom must be a ConstraintLayout Guideline under this id; any other view class
    // fails the cast.
    target.mGuideLineBottom = Utils.findRequiredViewAsType(source, R.id.guideLineBottom, "field 'mGuideLineBottom'", Guideline.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.textDesc, "field 'mTextDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewDarkBg, "field 'mViewDarkBg' and method 'onClick'");
    // The field is a plain View, so the found view is assigned without a cast.
    target.mViewDarkBg = view;
    viewDarkBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSignContainer = Utils.findRequiredViewAsType(source, R.id.signContainer, "field 'mSignContainer'", ConstraintLayout.class);
    target.mLottieSignView = Utils.findRequiredViewAsType(source, R.id.lottieSignView, "field 'mLottieSignView'", LottieAnimationView.class);
    target.mSignGuideView = Utils.findRequiredViewAsType(source, R.id.signGuideView, "field 'mSignGuideView'", NewSignGuideView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Reached on a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTextPush = null;
    target.mRecyclerViewCommon = null;
    target.mTextBottom = null;
    target.mCommonGiftContainer = null;
    target.mRecyclerViewVipOne = null;
    target.mRecyclerViewVipTwo = null;
    target.mVipGiftContainer = null;
    target.mTopContainer = null;
    target.mTextSignGiftHint = null;
    target.mImgSign = null;
    target.mTextPop = null;
    target.mTextBottomTitle = null;
    target.mSignInfoBottom = null;
    target.mTextVipHint = null;
    target.mGuideLineBottom = null;
    target.mTextDesc = null;
    target.mViewDarkBg = null;
    target.mSignContainer = null;
    target.mLottieSignView = null;
    target.mSignGuideView = null;
    target.mScrollView = null;

    // Listeners are removed after the fields are cleared; each removal drops an anonymous listener
    // that captures the activity as target.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextPush.setOnClickListener(null);
    viewTextPush = null;
    viewImgSign.setOnClickListener(null);
    viewImgSign = null;
    viewTextBottomTitle.setOnClickListener(null);
    viewTextBottomTitle = null;
    viewSignInfoBottom.setOnClickListener(null);
    viewSignInfoBottom = null;
    viewDarkBg.setOnClickListener(null);
    viewDarkBg = null;

    // The base binding is cleared last, after this class has released everything it set up.
    super.unbind();
  }
}

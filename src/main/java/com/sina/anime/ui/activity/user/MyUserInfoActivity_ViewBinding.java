/*
 * Connects MyUserInfoActivity's view fields to its layout and sends taps on six rows to the
 * activity's single onViewClicked handler. That handler receives the tapped view, so it can branch
 * on the view's id. The constructor looks up each view by id and throws an exception naming the
 * field if a view is missing or has the wrong type. It also keeps its own reference to every
 * clickable view so that unbind can detach their listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyUserInfoActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Held until unbind; a null value here is how a second unbind call is detected.
   */
  private MyUserInfoActivity target;

  /**
   * Clickable views are stored here as well as, for two of them, in activity fields. unbind clears
   * the activity fields first and still needs these references to remove the listeners.
   */
  private View userTelGroupView;

  private View addressContainerView;

  private View nickNameLayoutView;

  private View avatarLayoutView;

  private View constellationLayoutView;

  private View birthdayLayoutView;

  @UiThread
  public MyUserInfoActivity_ViewBinding(MyUserInfoActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // hierarchy, the same root the base binding receives.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUserInfoActivity_ViewBinding(final MyUserInfoActivity target, View source) {
    // The base binding gets the same root and binds its own views before this class binds its
    // fields.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: found once, optionally cast into an activity field, stored
    // in a member for unbind, then given a listener.
    View view;
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.userNickname, "field 'userNickname'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.birthdayYear = Utils.findRequiredViewAsType(source, R.id.birthdayYear, "field 'birthdayYear'", TextView.class);
    target.constellationName = Utils.findRequiredViewAsType(source, R.id.constellationName, "field 'constellationName'", TextView.class);
    target.weixinGroup = Utils.findRequiredViewAsType(source, R.id.weixin_group, "field 'weixinGroup'", ViewGroup.class);
    target.weiboGroup = Utils.findRequiredViewAsType(source, R.id.weibo_group, "field 'weiboGroup'", ViewGroup.class);
    target.qqGroup = Utils.findRequiredViewAsType(source, R.id.qq_group, "field 'qqGroup'", ViewGroup.class);
    target.weixinView = Utils.findRequiredViewAsType(source, R.id.weixin_tv, "field 'weixinView'", TextView.class);
    target.weiboView = Utils.findRequiredViewAsType(source, R.id.weibo_tv, "field 'weiboView'", TextView.class);
    target.qqView = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'qqView'", TextView.class);
    target.userTelView = Utils.findRequiredViewAsType(source, R.id.user_tel, "field 'userTelView'", TextView.class);
    // The description string only appears in the exception thrown when user_tel_group is absent;
    // castView then throws if the view is not a ViewGroup.
    view = Utils.findRequiredView(source, R.id.user_tel_group, "field 'userTelViewGroup' and method 'onViewClicked'");
    target.userTelViewGroup = Utils.castView(view, R.id.user_tel_group, "field 'userTelViewGroup'", ViewGroup.class);
    userTelGroupView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap triggers one call. Every
    // row forwards its view to the same onViewClicked, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressContainer, "field 'mAddressContainer' and method 'onViewClicked'");
    target.mAddressContainer = Utils.castView(view, R.id.addressContainer, "field 'mAddressContainer'", LinearLayout.class);
    addressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'mUserAddress'", TextView.class);
    // nickNameLayout and the three rows after it have no activity field; they are looked up only
    // to receive a click listener.
    view = Utils.findRequiredView(source, R.id.nickNameLayout, "method 'onViewClicked'");
    nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarLayout, "method 'onViewClicked'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constellationLayout, "method 'onViewClicked'");
    constellationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthdayLayout, "method 'onViewClicked'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyUserInfoActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail here, rather than on
    // listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNickname = null;
    target.userAvatar = null;
    target.birthdayYear = null;
    target.constellationName = null;
    target.weixinGroup = null;
    target.weiboGroup = null;
    target.qqGroup = null;
    target.weixinView = null;
    target.weiboView = null;
    target.qqView = null;
    target.userTelView = null;
    target.userTelViewGroup = null;
    target.mAddressContainer = null;
    target.mUserAddress = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so
    // these views no longer keep it reachable.
    userTelGroupView.setOnClickListener(null);
    userTelGroupView = null;
    addressContainerView.setOnClickListener(null);
    addressContainerView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    constellationLayoutView.setOnClickListener(null);
    constellationLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}

/*
 * Connects MineFragment to the views of its inflated layout: it assigns each field the fragment
 * declares for a view and attaches click handling to the tappable ones. Every one of those taps
 * calls the single method onViewClicked, which therefore has to branch on the view's id. Views are
 * looked up by id with the required-view helpers, so a layout missing any of these ids makes the
 * constructor throw instead of leaving a field null. Each view that gets a listener is also kept
 * in a private field here, because unbind needs it to remove the listener after the fragment's own
 * fields are cleared. unbind works once; a second call throws.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tortetor.common.view.NotchToolbar;

public class MineFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeat unbind is detected.
   */
  private MineFragment target;

  /**
   * One field for each view that gets a click listener, thirteen in all, kept only so unbind can
   * detach those listeners.
   */
  private View titleUserInfoView;

  private View btnMsgView;

  private View loginAvatarView;

  private View loginNickNameView;

  private View checkInImageView;

  private View cardBgView;

  private View cardVipBtnView;

  private View noLoginBtnView;

  private View btnInvitationView;

  private View btnWelfareView;

  private View btnChargeVcoinView;

  private View btnVcoinView;

  private View btnAvatarFrameView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fields without a click handler use findRequiredViewAsType, which looks the view up and casts
    // it in one call; a wrong view class in the layout fails here, with the field named in the
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
    // The title area is stored as a plain View, so no cast is needed before it is assigned to both
    // the fragment field and the local copy.
    view = Utils.findRequiredView(source, R.id.titleUserInfo, "field 'mTitleUserInfo' and method 'onViewClicked'");
    target.mTitleUserInfo = view;
    titleUserInfoView = view;
    // The debouncing listener ignores clicks that follow the first one until the main thread
    // re-enables it, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMsg, "field 'mBtnMsg' and method 'onViewClicked'");
    target.mBtnMsg = view;
    btnMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatar is both a field and a click target, so one lookup feeds castView for the field
    // and the listener below.
    view = Utils.findRequiredView(source, R.id.loginAvatar, "field 'mLoginAvatar' and method 'onViewClicked'");
    target.mLoginAvatar = Utils.castView(view, R.id.loginAvatar, "field 'mLoginAvatar'", ImageView.class);
    loginAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields are bound without a listener; unbind only nulls them.
    target.mAvatarVipHead = Utils.findRequiredViewAsType(source, R.id.avatarVipHead, "field 'mAvatarVipHead'", AvatarFrameView.class);
    target.mLoginAvatarV = Utils.findRequiredViewAsType(source, R.id.loginAvatarV, "field 'mLoginAvatarV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loginNickName, "field 'mLoginNickName' and method 'onViewClicked'");
    target.mLoginNickName = Utils.castView(view, R.id.loginNickName, "field 'mLoginNickName'", TextView.class);
    loginNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoginSvipLogo = Utils.findRequiredViewAsType(source, R.id.loginSvipLogo, "field 'mLoginSvipLogo'", SuperVipLogoView.class);
    view = Utils.findRequiredView(source, R.id.checkInImage, "field 'mCheckInImage' and method 'onViewClicked'");
    target.mCheckInImage = Utils.castView(view, R.id.checkInImage, "field 'mCheckInImage'", ImageView.class);
    checkInImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvVcoin = Utils.findRequiredViewAsType(source, R.id.tvVcoin, "field 'mTvVcoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardBg, "field 'mCardBg' and method 'onViewClicked'");
    target.mCardBg = Utils.castView(view, R.id.cardBg, "field 'mCardBg'", ImageView.class);
    cardBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardVipBtn, "field 'mCardVipBtn' and method 'onViewClicked'");
    target.mCardVipBtn = Utils.castView(view, R.id.cardVipBtn, "field 'mCardVipBtn'", TextView.class);
    cardVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mCardVipArrow, like mScrollView and mGroupSetting below, is bound with findRequiredView and
    // no cast, so it is assigned as a plain View.
    target.mCardVipArrow = Utils.findRequiredView(source, R.id.cardVipArrow, "field 'mCardVipArrow'");
    target.mCardVipText = Utils.findRequiredViewAsType(source, R.id.cardVipText, "field 'mCardVipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.noLoginBtn, "field 'mNoLoginBtn' and method 'onViewClicked'");
    target.mNoLoginBtn = view;
    noLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'mItemRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mGroupSetting = Utils.findRequiredView(source, R.id.groupSetting, "field 'mGroupSetting'");
    target.mPointMsg = Utils.findRequiredViewAsType(source, R.id.pointMsg, "field 'mPointMsg'", TextView.class);
    target.mModeDaySun = Utils.findRequiredViewAsType(source, R.id.modeDaySun, "field 'mModeDaySun'", ImageView.class);
    target.mModeDaySky = Utils.findRequiredViewAsType(source, R.id.modeDaySky, "field 'mModeDaySky'", ImageView.class);
    target.mModeNightMoon = Utils.findRequiredViewAsType(source, R.id.modeNightMoon, "field 'mModeNightMoon'", ImageView.class);
    target.mModeNightSky = Utils.findRequiredViewAsType(source, R.id.modeNightSky, "field 'mModeNightSky'", ImageView.class);
    // Neither switch gets a listener here; this binding only assigns them.
    target.mSwitchBtnNight = Utils.findRequiredViewAsType(source, R.id.switchBtnNight, "field 'mSwitchBtnNight'", SwitchButton.class);
    target.mSwitchBtnSex = Utils.findRequiredViewAsType(source, R.id.switchBtnSex, "field 'mSwitchBtnSex'", SwitchButton.class);
    // Bound to both a field and onViewClicked, like the login and card views above.
    view = Utils.findRequiredView(source, R.id.btnInvitation, "field 'btnInvitation' and method 'onViewClicked'");
    target.btnInvitation = view;
    btnInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInvitationTitle = Utils.findRequiredViewAsType(source, R.id.tvInvitationTitle, "field 'tvInvitationTitle'", TextView.class);
    target.tvInvitationDes = Utils.findRequiredViewAsType(source, R.id.tvInvitationDes, "field 'tvInvitationDes'", TextView.class);
    // From here on the views are click-only: the description names only the method, no fragment
    // field receives them, and the private field here is the only reference kept.
    view = Utils.findRequiredView(source, R.id.btnWelfare, "method 'onViewClicked'");
    btnWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChargeVcoin, "method 'onViewClicked'");
    btnChargeVcoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVcoin, "method 'onViewClicked'");
    btnVcoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAvatarFrame, "method 'onViewClicked'");
    btnAvatarFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Throws on a second unbind because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field assigned in the constructor is nulled, so the fragment holds no views
    // from a destroyed layout.
    target.mToolbar = null;
    target.mTitleUserInfo = null;
    target.mBtnMsg = null;
    target.mLoginAvatar = null;
    target.mAvatarVipHead = null;
    target.mLoginAvatarV = null;
    target.mLoginNickName = null;
    target.mLoginSvipLogo = null;
    target.mCheckInImage = null;
    target.mTvVcoin = null;
    target.mCardBg = null;
    target.mCardVipBtn = null;
    target.mCardVipArrow = null;
    target.mCardVipText = null;
    target.mNoLoginBtn = null;
    target.mItemRecyclerView = null;
    target.mScrollView = null;
    target.mGroupSetting = null;
    target.mPointMsg = null;
    target.mModeDaySun = null;
    target.mModeDaySky = null;
    target.mModeNightMoon = null;
    target.mModeNightSky = null;
    target.mSwitchBtnNight = null;
    target.mSwitchBtnSex = null;
    target.btnInvitation = null;
    target.tvInvitationTitle = null;
    target.tvInvitationDes = null;

    // Each listener is detached before its view reference is dropped; the anonymous listeners
    // capture target, so leaving them on the views would keep the fragment reachable from those
    // views.
    titleUserInfoView.setOnClickListener(null);
    titleUserInfoView = null;
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    loginAvatarView.setOnClickListener(null);
    loginAvatarView = null;
    loginNickNameView.setOnClickListener(null);
    loginNickNameView = null;
    checkInImageView.setOnClickListener(null);
    checkInImageView = null;
    cardBgView.setOnClickListener(null);
    cardBgView = null;
    cardVipBtnView.setOnClickListener(null);
    cardVipBtnView = null;
    noLoginBtnView.setOnClickListener(null);
    noLoginBtnView = null;
    btnInvitationView.setOnClickListener(null);
    btnInvitationView = null;
    btnWelfareView.setOnClickListener(null);
    btnWelfareView = null;
    btnChargeVcoinView.setOnClickListener(null);
    btnChargeVcoinView = null;
    btnVcoinView.setOnClickListener(null);
    btnVcoinView = null;
    btnAvatarFrameView.setOnClickListener(null);
    btnAvatarFrameView = null;

    // Base class cleanup runs last, after this class's own fields are cleared.
    super.unbind();
  }
}

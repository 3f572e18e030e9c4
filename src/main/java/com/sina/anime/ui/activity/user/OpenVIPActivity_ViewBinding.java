/*
 * Binds OpenVIPActivity's product list, description, rights, Q&A, user header and agreement views
 * from its layout. It connects three click targets to no-argument activity methods: the buy button
 * to payVip, the login button to loginBtnClick, and the toolbar menu text to
 * payInfoActionBtnClick. Each view is looked up by id, and binding fails with an exception naming
 * the field if one is missing or has the wrong type. unbind reverses this once, nulling the fields
 * and removing the three listeners before clearing the base binding.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class OpenVIPActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private OpenVIPActivity target;

  /**
   * These three views are kept separately because unbind nulls the activity fields first but must
   * still remove the listeners.
   */
  private View buyBtnView;

  private View loginBtnView;

  private View toolbarMenuTxtView;

  @UiThread
  public OpenVIPActivity_ViewBinding(OpenVIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVIPActivity_ViewBinding(final OpenVIPActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'rvProductList'", RecyclerView.class);
    target.product_desc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'product_desc'", TextView.class);
    target.rights_group = Utils.findRequiredViewAsType(source, R.id.rights_group, "field 'rights_group'", FlexboxLayout.class);
    target.qa_list = Utils.findRequiredViewAsType(source, R.id.qa_list, "field 'qa_list'", LinearLayout.class);
    // The handler takes no view argument, so payVip cannot tell which view was tapped; in this
    // binding the buy button is its only trigger.
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'buy_btn' and method 'payVip'");
    target.buy_btn = Utils.castView(view, R.id.buy_btn, "field 'buy_btn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payVip();
      }
    });
    target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImageAvatar'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNickName'", TextView.class);
    target.mVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mVipText'", TextView.class);
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.loginSvipLogo, "field 'mVipLogo'", SuperVipLogoView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // mGroupUser is bound as a plain View with no cast, so any view type with this id binds.
    target.mGroupUser = Utils.findRequiredView(source, R.id.group_user, "field 'mGroupUser'");
    target.mTVAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTVAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'loginBtnClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClick();
      }
    });
    // The toolbar menu text has no activity field; it is looked up only to attach
    // payInfoActionBtnClick.
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'payInfoActionBtnClick'");
    toolbarMenuTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payInfoActionBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpenVIPActivity target = this.target;
    // A second unbind call throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProductList = null;
    target.product_desc = null;
    target.rights_group = null;
    target.qa_list = null;
    target.buy_btn = null;
    target.mImageAvatar = null;
    target.mNickName = null;
    target.mVipText = null;
    target.mVipLogo = null;
    target.mScrollView = null;
    target.mGroupUser = null;
    target.mTVAgreement = null;
    target.mBtnLogin = null;

    // Detaching each listener drops its captured reference to the activity.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    toolbarMenuTxtView.setOnClickListener(null);
    toolbarMenuTxtView = null;

    super.unbind();
  }
}

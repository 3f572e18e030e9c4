/*
 * Binds the views of UserAddressCreateActivity with ButterKnife: the constructor looks up each
 * layout ID in a source view and stores the view in the matching field, and unbind clears those
 * fields again. Both steps chain to BaseAndroidActivity_ViewBinding for whatever the base class
 * binds. unbind may be called only once per binding; a second call throws.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class UserAddressCreateActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Held so unbind can reach the fields; it is set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  private UserAddressCreateActivity target;

  @UiThread
  public UserAddressCreateActivity_ViewBinding(UserAddressCreateActivity target) {
    // With no source view given, lookups run against the activity window's decor view, so the
    // content layout must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddressCreateActivity_ViewBinding(UserAddressCreateActivity target, View source) {
    // The base binding runs first, before any of these fields are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is absent or the view
    // has another type, so a layout missing any of these views stops binding here.
    target.mAggToolbarTitle = Utils.findRequiredViewAsType(source, R.id.agg_toolbar_title, "field 'mAggToolbarTitle'", TextView.class);
    target.mAggToolbarBack = Utils.findRequiredViewAsType(source, R.id.agg_toolbar_back, "field 'mAggToolbarBack'", ImageView.class);
    target.mAggToolbarRight = Utils.findRequiredViewAsType(source, R.id.agg_toolbar_right, "field 'mAggToolbarRight'", TextView.class);
    target.mAggConsigneeTextGuard = Utils.findRequiredViewAsType(source, R.id.agg_consignee_text_guard, "field 'mAggConsigneeTextGuard'", TextView.class);
    // Divider fields are plain View, so only their presence is checked, not their type.
    target.mAggDivider1 = Utils.findRequiredView(source, R.id.agg_divider1, "field 'mAggDivider1'");
    target.mAggPhoneTextGuard = Utils.findRequiredViewAsType(source, R.id.agg_phone_text_guard, "field 'mAggPhoneTextGuard'", TextView.class);
    target.mAggDivider2 = Utils.findRequiredView(source, R.id.agg_divider2, "field 'mAggDivider2'");
    target.mAggAreaTextGuard = Utils.findRequiredViewAsType(source, R.id.agg_area_text_guard, "field 'mAggAreaTextGuard'", TextView.class);
    target.mAggDivider3 = Utils.findRequiredView(source, R.id.agg_divider3, "field 'mAggDivider3'");
    target.mAggDetailTextGuard = Utils.findRequiredViewAsType(source, R.id.agg_detail_text_guard, "field 'mAggDetailTextGuard'", TextView.class);
    target.mAggDivider4 = Utils.findRequiredView(source, R.id.agg_divider4, "field 'mAggDivider4'");
    target.mBarrierGuard = Utils.findRequiredViewAsType(source, R.id.barrier_guard, "field 'mBarrierGuard'", Barrier.class);
    target.mAggConsigneeEdit = Utils.findRequiredViewAsType(source, R.id.agg_consignee_edit, "field 'mAggConsigneeEdit'", EditText.class);
    target.mAggPhoneEdit = Utils.findRequiredViewAsType(source, R.id.agg_phone_edit, "field 'mAggPhoneEdit'", EditText.class);
    target.mAggAreaEdit = Utils.findRequiredViewAsType(source, R.id.agg_area_edit, "field 'mAggAreaEdit'", TextView.class);
    target.mAggDetailEdit = Utils.findRequiredViewAsType(source, R.id.agg_detail_edit, "field 'mAggDetailEdit'", EditText.class);
    target.mAggAddressAddBtn = Utils.findRequiredViewAsType(source, R.id.agg_address_add_btn, "field 'mAggAddressAddBtn'", Button.class);
    target.mAggScrollView = Utils.findRequiredViewAsType(source, R.id.agg_scrollView, "field 'mAggScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    UserAddressCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a repeated call fails fast on the check
    // above.
    this.target = null;

    // Nulling every field drops this binding's references to the views.
    target.mAggToolbarTitle = null;
    target.mAggToolbarBack = null;
    target.mAggToolbarRight = null;
    target.mAggConsigneeTextGuard = null;
    target.mAggDivider1 = null;
    target.mAggPhoneTextGuard = null;
    target.mAggDivider2 = null;
    target.mAggAreaTextGuard = null;
    target.mAggDivider3 = null;
    target.mAggDetailTextGuard = null;
    target.mAggDivider4 = null;
    target.mBarrierGuard = null;
    target.mAggConsigneeEdit = null;
    target.mAggPhoneEdit = null;
    target.mAggAreaEdit = null;
    target.mAggDetailEdit = null;
    target.mAggAddressAddBtn = null;
    target.mAggScrollView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}

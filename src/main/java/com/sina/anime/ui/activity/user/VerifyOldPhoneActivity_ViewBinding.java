/*
 * Connects VerifyOldPhoneActivity to its layout through ButterKnife's helpers. The constructor
 * looks up five views by id and stores them in the activity's fields. It routes clicks on the
 * send, confirm and clear views to the activity's click method. unbind reverses each step and can
 * run only once.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class VerifyOldPhoneActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private VerifyOldPhoneActivity target;

  private View sendCodeView;
  private View confirmBtnView;
  private View delPhoneView;

  @UiThread
  public VerifyOldPhoneActivity_ViewBinding(VerifyOldPhoneActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyOldPhoneActivity_ViewBinding(final VerifyOldPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // The shared local view is kept in a field for each clickable view, so unbind can detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'mSendCode' and method 'click'");
    target.mSendCode = Utils.castView(view, R.id.send_code, "field 'mSendCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on send or confirm
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'click'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_phone, "field 'mDelPhoneEt' and method 'click'");
    target.mDelPhoneEt = Utils.castView(view, R.id.del_phone, "field 'mDelPhoneEt'", ImageView.class);
    delPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyOldPhoneActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the instance counts as unbound even if a
    // later step fails.
    this.target = null;

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mSendCode = null;
    target.mConfirmBtn = null;
    target.mDelPhoneEt = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    delPhoneView.setOnClickListener(null);
    delPhoneView = null;

    // The parent unbind runs last, after this class's own bindings are released.
    super.unbind();
  }
}

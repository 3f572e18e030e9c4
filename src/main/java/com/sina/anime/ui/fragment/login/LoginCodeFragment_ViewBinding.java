/*
 * Connects LoginCodeFragment's bound fields to views looked up in the inflated layout, and routes
 * clicks on the send-code view to onThirdAuthorClicked. Every lookup is required, so a layout
 * missing one of these ids fails in the constructor rather than later on first use. unbind undoes
 * the work: it clears the fields and the click listener, and throws if it is called a second time.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public class LoginCodeFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind; a null here means the bindings are already
   * cleared.
   */
  private LoginCodeFragment target;

  /**
   * Kept separately so unbind can still remove the listener after target.codeSend has been set to
   * null.
   */
  private View codeSendView;

  @UiThread
  public LoginCodeFragment_ViewBinding(final LoginCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSubTitleTel = Utils.findRequiredViewAsType(source, R.id.subTitleTel, "field 'mSubTitleTel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.code_send, "field 'codeSend'");
    target.codeSend = Utils.castView(view, R.id.code_send, "field 'codeSend'", TextView.class);
    codeSendView = view;
    // Debounces taps here, in addition to the fragment's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdAuthorClicked(p0);
      }
    });
    target.errorMsg = Utils.findRequiredViewAsType(source, R.id.errorMsg, "field 'errorMsg'", TextView.class);
    target.vcivCode = Utils.findRequiredViewAsType(source, R.id.vciv_code, "field 'vcivCode'", VerificationCodeInputView.class);
  }

  @Override
  public void unbind() {
    LoginCodeFragment target = this.target;
    // A second unbind fails fast instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitleTel = null;
    target.codeSend = null;
    target.errorMsg = null;
    target.vcivCode = null;

    codeSendView.setOnClickListener(null);
    codeSendView = null;

    super.unbind();
  }
}

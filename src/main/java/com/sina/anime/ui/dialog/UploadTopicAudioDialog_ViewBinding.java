/*
 * Wires UploadTopicAudioDialog to its layout through ButterKnife. The constructor assigns the five
 * view fields and attaches debounced click listeners, and unbind reverses both. The close icon
 * calls cancel(), while the cancel and retry buttons both call bottomBtnClicks, which tells them
 * apart by view id.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UploadTopicAudioDialog_ViewBinding implements Unbinder {
  private UploadTopicAudioDialog target;

  /**
   * These three references are kept only so unbind can detach their listeners.
   */
  private View viewCloseIcon;

  private View viewCancel;

  private View viewRetry;

  @UiThread
  public UploadTopicAudioDialog_ViewBinding(UploadTopicAudioDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadTopicAudioDialog_ViewBinding(final UploadTopicAudioDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or of another type, naming the field in the
    // message.
    target.mUploadAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_audio_progress, "field 'mUploadAudioProgressBar'", ProgressBar.class);
    target.mTextUpload = Utils.findRequiredViewAsType(source, R.id.id_text_upload, "field 'mTextUpload'", TextView.class);
    target.mUploadNumber = Utils.findRequiredViewAsType(source, R.id.upload_number, "field 'mUploadNumber'", TextView.class);
    target.mBottomBtnGroup = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_group, "field 'mBottomBtnGroup'", LinearLayout.class);
    target.mUploadStatus = Utils.findRequiredViewAsType(source, R.id.iv_upload_status, "field 'mUploadStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_img_dialog_close_icon, "method 'cancel'");
    viewCloseIcon = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_cancle, "method 'bottomBtnClicks'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomBtnClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_retry, "method 'bottomBtnClicks'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomBtnClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadTopicAudioDialog target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadAudioProgressBar = null;
    target.mTextUpload = null;
    target.mUploadNumber = null;
    target.mBottomBtnGroup = null;
    target.mUploadStatus = null;

    // Removing the listeners stops clicks from reaching the dialog after unbind.
    viewCloseIcon.setOnClickListener(null);
    viewCloseIcon = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}

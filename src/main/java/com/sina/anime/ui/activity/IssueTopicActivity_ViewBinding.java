/*
 * Connects IssueTopicActivity's fields to views in its layout by id, after the base binding has
 * done its own part. Most views are only looked up and cast. Six of them also get click listeners,
 * and each listener forwards the clicked view to the activity's single onViewClicked(View), so
 * that handler must tell them apart by id. The binding keeps its own references to those six views
 * so that unbind() can detach their listeners, null every bound field on the activity and then let
 * the base binding clean up.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.topic.ColorArcProgressBar;
import com.sina.anime.widget.topic.MentionEditText;

public class IssueTopicActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Held until unbind(); it is null afterwards, which is how a repeated unbind is detected.
   */
  private IssueTopicActivity target;

  /**
   * Each of these six fields holds one clickable view alongside the activity's typed field for it,
   * so unbind() can remove the listener without going through the activity.
   */
  private View toolbarCancleView;

  private View toolbarIssueView;

  private View imgAddView;

  private View imgKeyboardView;

  private View switchVoiceModelView;

  private View addTopicView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public IssueTopicActivity_ViewBinding(IssueTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @UiThread
  public IssueTopicActivity_ViewBinding(final IssueTopicActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field, so a layout change fails as soon as the screen binds.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.id_edittext, "field 'mEditText'", MentionEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Reused for each clickable view: it is found once as a plain View, cast for the activity's
    // field, stored for unbind(), and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_cancle, "field 'mToolbarCancle' and method 'onViewClicked'");
    target.mToolbarCancle = Utils.castView(view, R.id.toolbar_cancle, "field 'mToolbarCancle'", TextView.class);
    toolbarCancleView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in too quickly after the first, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_issue, "field 'mToolbarIssue' and method 'onViewClicked'");
    target.mToolbarIssue = Utils.castView(view, R.id.toolbar_issue, "field 'mToolbarIssue'", TextView.class);
    toolbarIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextSize = Utils.findRequiredViewAsType(source, R.id.id_textSize, "field 'mTextSize'", TextView.class);
    target.mMaxTextSize = Utils.findRequiredViewAsType(source, R.id.id_text_max_size, "field 'mMaxTextSize'", TextView.class);
    // Looked up without a type check, so any view class with this id is accepted.
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mBtmView = Utils.findRequiredViewAsType(source, R.id.id_btm_view, "field 'mBtmView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.id_img_add, "field 'mImgAdd' and method 'onViewClicked'");
    target.mImgAdd = Utils.castView(view, R.id.id_img_add, "field 'mImgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_keyboard, "field 'mImgKeyboard' and method 'onViewClicked'");
    target.mImgKeyboard = Utils.castView(view, R.id.id_img_keyboard, "field 'mImgKeyboard'", ImageView.class);
    imgKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollew, "field 'mScrollView'", ScrollView.class);
    target.mVoiceModelView = Utils.findRequiredViewAsType(source, R.id.cl_voice_model_view, "field 'mVoiceModelView'", ConstraintLayout.class);
    target.mInputNumberGroup = Utils.findRequiredViewAsType(source, R.id.ll_input_number_group, "field 'mInputNumberGroup'", LinearLayout.class);
    target.mAudioRecord = Utils.findRequiredViewAsType(source, R.id.btn_audio_record, "field 'mAudioRecord'", ImageButton.class);
    // The switch-mode button gets a listener here, but the record button bound just above gets
    // none from this binding.
    view = Utils.findRequiredView(source, R.id.btn_switch_voice_model, "field 'mSwitchVoiceModel' and method 'onViewClicked'");
    target.mSwitchVoiceModel = Utils.castView(view, R.id.btn_switch_voice_model, "field 'mSwitchVoiceModel'", ImageButton.class);
    switchVoiceModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAudioGroup = Utils.findRequiredViewAsType(source, R.id.ll_audio_group, "field 'mAudioGroup'", LinearLayout.class);
    // The field name differs from the id here; the message names mAddTopicBtn, so a missing view
    // points at the right field.
    view = Utils.findRequiredView(source, R.id.btn_add_topic, "field 'mAddTopicBtn' and method 'onViewClicked'");
    target.mAddTopicBtn = Utils.castView(view, R.id.btn_add_topic, "field 'mAddTopicBtn'", ImageButton.class);
    addTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel-record control is a LinearLayout, and this binding gives it no listener, unlike
    // the six clickable views.
    target.mCancelRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_record, "field 'mCancelRecordBtn'", LinearLayout.class);
    target.mCancelAnim = Utils.findRequiredViewAsType(source, R.id.cancel_anim, "field 'mCancelAnim'", LottieAnimationView.class);
    target.mPreviewRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_audio_preview, "field 'mPreviewRecordBtn'", ImageButton.class);
    target.mRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.record_progress_bar, "field 'mRecordProgressBar'", ColorArcProgressBar.class);
    target.mRecordTips = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mRecordTips'", TextView.class);
    target.mTimeGroup = Utils.findRequiredViewAsType(source, R.id.time_group, "field 'mTimeGroup'", LinearLayout.class);
    // Like the root view, this one is bound without a type.
    target.mClTimeWarn = Utils.findRequiredView(source, R.id.cl_time_warn, "field 'mClTimeWarn'");
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    target.mPreviewAudioGroup = Utils.findRequiredViewAsType(source, R.id.cl_preview_audio_group, "field 'mPreviewAudioGroup'", ConstraintLayout.class);
    target.mAudioReRecord = Utils.findRequiredViewAsType(source, R.id.tv_re_record, "field 'mAudioReRecord'", TextView.class);
    target.mPreviewSend = Utils.findRequiredViewAsType(source, R.id.tv_audio_send, "field 'mPreviewSend'", TextView.class);
    target.mPreviewPlayerAudio = Utils.findRequiredViewAsType(source, R.id.btn_preview_player_audio, "field 'mPreviewPlayerAudio'", ImageButton.class);
    target.mPreviewRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_record_time, "field 'mPreviewRecordTime'", TextView.class);
  }

  /**
   * Reverses the constructor: fields on the activity are nulled, then the stored views lose their
   * listeners, and only then does the base binding unbind.
   */
  @Override
  public void unbind() {
    IssueTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the layout views.
    target.mToolbar = null;
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mToolbarCancle = null;
    target.mToolbarTitle = null;
    target.mToolbarIssue = null;
    target.mTextSize = null;
    target.mMaxTextSize = null;
    target.mRootView = null;
    target.mBtmView = null;
    target.mImgAdd = null;
    target.mImgKeyboard = null;
    target.mScrollView = null;
    target.mVoiceModelView = null;
    target.mInputNumberGroup = null;
    target.mAudioRecord = null;
    target.mSwitchVoiceModel = null;
    target.mAudioGroup = null;
    target.mAddTopicBtn = null;
    target.mCancelRecordBtn = null;
    target.mCancelAnim = null;
    target.mPreviewRecordBtn = null;
    target.mRecordProgressBar = null;
    target.mRecordTips = null;
    target.mTimeGroup = null;
    target.mClTimeWarn = null;
    target.mTvRecordTime = null;
    target.mPreviewAudioGroup = null;
    target.mAudioReRecord = null;
    target.mPreviewSend = null;
    target.mPreviewPlayerAudio = null;
    target.mPreviewRecordTime = null;

    // Removing each listener also drops that view's link back to the activity through the captured
    // target.
    toolbarCancleView.setOnClickListener(null);
    toolbarCancleView = null;
    toolbarIssueView.setOnClickListener(null);
    toolbarIssueView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    imgKeyboardView.setOnClickListener(null);
    imgKeyboardView = null;
    switchVoiceModelView.setOnClickListener(null);
    switchVoiceModelView = null;
    addTopicView.setOnClickListener(null);
    addTopicView = null;

    // Base cleanup runs last, after this class's own fields are cleared.
    super.unbind();
  }
}

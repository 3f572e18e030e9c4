/*
 * Shows progress for uploading audio as a count such as 3/10 beside a progress bar, with looks for
 * uploading, success and failure. The constructor stores the maximum, and onCreate inflates the
 * layout, binds views through ButterKnife and then applies that maximum, because the views do not
 * exist earlier. Callers then push progress and state changes. The failure state reveals retry and
 * cancel buttons; their presses, like the close icon's, go to listeners the caller sets.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.tortetor.common.guard.WindowHelper;

/**
 * 上传音频
 */
public class UploadTopicAudioDialog extends Dialog {

    @BindView(R.id.upload_audio_progress)
    ProgressBar mUploadAudioProgressBar;
    @BindView(R.id.id_text_upload)
    TextView mTextUpload;

    @BindView(R.id.upload_number)
    TextView mUploadNumber;
    @BindView(R.id.ll_bottom_btn_group)
    LinearLayout mBottomBtnGroup;
    @BindView(R.id.iv_upload_status)
    ImageView mUploadStatus;

    private UploadAudioCancelListener mUploadAudioCancelListener = null;
    private UploadAudioRetryListener mUploadAudioRetryListener = null;
    private UploadAudioStopListener mUploadAudioStopListener = null;

    /**
     * Kept so updateNowProgress can print the denominator and so onCreate can apply a maximum
     * given before the views existed.
     */
    private int maxProgress;
    private Activity activity;

    public UploadTopicAudioDialog(@NonNull Activity activity, int maxProgress) {
        super(activity, R.style.AppDialogTheme);
        this.activity = activity;
        this.maxProgress = maxProgress;
        WindowHelper.setNightWindowType(activity, this);
    }

    /**
     * Retry hides the button group only when a retry listener is set, so with no listener the
     * buttons stay shown; cancel notifies the stop listener if one is set and closes the dialog
     * either way.
     */
    @OnClick({R.id.id_btn_retry, R.id.id_btn_cancle})
    public void bottomBtnClicks(View view) {
        switch (view.getId()) {
            case R.id.id_btn_retry:
                if (mUploadAudioRetryListener != null) {
                    mUploadAudioRetryListener.retry();
                    mBottomBtnGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.id_btn_cancle:
                if (mUploadAudioStopListener != null) {
                    mUploadAudioStopListener.stop();
                }
                closeDialog();
                break;
        }
    }

    @OnClick(R.id.id_img_dialog_close_icon)
    @Override
    public void cancel() {
        if (mUploadAudioCancelListener != null) {
            mUploadAudioCancelListener.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_topic_audio, null);
        setContentView(view);
        // Binding has to follow setContentView, since the views are looked up in the window's
        // content.
        ButterKnife.bind(this, this);

        // Applies a maximum stored by the constructor or by an earlier updateMaxProgress call.
        updateMaxProgress(maxProgress);
    }

    public void setUploadAudioCancelListener(UploadAudioCancelListener uploadAudioCancelListener) {
        mUploadAudioCancelListener = uploadAudioCancelListener;
    }

    public void setUploadAudioRetryListener(UploadAudioRetryListener uploadAudioRetryListener) {
        this.mUploadAudioRetryListener = uploadAudioRetryListener;
    }

    public void setUploadAudioStopListener(UploadAudioStopListener uploadAudioStopListener) {
        this.mUploadAudioStopListener = uploadAudioStopListener;
    }

    @SuppressLint("SetTextI18n")
    public void updateMaxProgress(int progressData) {
        maxProgress = progressData;
        if (mUploadAudioProgressBar != null) {
            mUploadAudioProgressBar.setMax(progressData);
        }
        if (mUploadNumber != null) {
            mUploadNumber.setText("0" + "/" + progressData);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateNowProgress(int progressData) {
        if (mUploadAudioProgressBar != null) {
            mUploadAudioProgressBar.setProgress(progressData);
        }

        if (mUploadNumber != null) {
            mUploadNumber.setText(progressData + "/" + maxProgress);
        }
    }

    /**
     * Unlike the progress setters, the three state methods do not check for null views, so they
     * need onCreate to have run.
     */
    public void uploading() {
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio));
        mUploadStatus.setImageResource(R.mipmap.icon_upload_audio_top);
        mUploadAudioProgressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_progress_upload));
    }

    public void uploadSuccess() {
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio_success));
        mUploadStatus.setImageResource(R.mipmap.icon_upload_audio_top);
        mUploadAudioProgressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_progress_upload));
    }

    /*上传失败*/
    public void uploadError() {
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio_error));
        // Only the failure state shows the retry and cancel buttons; pressing either one hides
        // them again.
        mBottomBtnGroup.setVisibility(View.VISIBLE);
        mUploadStatus.setImageResource(R.mipmap.icon_upload_audio_top_error);
        mUploadAudioProgressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_progress_upload_gray));
    }

    private void closeDialog() {
        mBottomBtnGroup.setVisibility(View.GONE);
        dismiss();
    }


    /**
     * Called from cancel(), which the close icon and the back key both reach.
     */
    public interface UploadAudioCancelListener {
        void cancel();
    }

    /**
     * Called by the cancel button just before the dialog closes.
     */
    public interface UploadAudioStopListener {
        void stop();
    }

    /**
     * Called by the retry button, after which the button group is hidden.
     */
    public interface UploadAudioRetryListener {
        void retry();
    }


}

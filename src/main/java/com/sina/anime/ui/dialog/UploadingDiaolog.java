/*
 * Shows image upload progress as a count over a maximum and switches among uploading, failed and
 * success looks through setUpLoadMode. The dialog cannot be closed by the back key or an outside
 * touch. Views are looked up in onCreate, so setProgressMax, setUpLoadMode and setUpLoadProgress
 * work only once the dialog has been created. The close icon and the retry and cancel buttons only
 * report to the UploadListener and never dismiss the dialog themselves.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.anime.R;
import com.tortetor.common.guard.WindowHelper;

public class UploadingDiaolog extends Dialog implements View.OnClickListener {

    private ProgressBar mUploadProgress;
    private LinearLayout mLlBtn;
    private TextView mBtnRetry, mBtnCancle;
    private TextView mTextUpload, mTextProgress;
    private ImageView mImgDialogClsoeIcon;
    private ImageView mUploadStatusImage;
    /**
     * Modes taken by setUpLoadMode; any other value leaves the views unchanged.
     */
    public static final int UPLOADING = 1;
    public static final int UPLOADFAILED = 2;
    public static final int UPLOADSUCCESS = 3;
    private UploadListener uploadListener;
    /**
     * Denominator of the progress label; it stays 0 until setProgressMax is called.
     */
    private int max;
    private Activity mActivity;

    /**
     * onCancelClick comes from the close icon, onReUpload from the retry button, and
     * onCancelUpload from the cancel button.
     */
    public interface UploadListener {
        void onCancelClick();

        void onReUpload();

        void onCancelUpload();
    }

    public void setOnUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public UploadingDiaolog(Activity context) {
        super(context, R.style.AppDialogTheme);
        mActivity = context;
        setCanceledOnTouchOutside(false); // 外部点击不让dialog消失
        // With both flags set, the dialog closes only when code calls dismiss.
        setCancelable(false); // 不能取消
        WindowHelper.setNightWindowType(context, this);
    }

    @SuppressLint("SetTextI18n")
    public void setProgressMax(int max) {
        this.max = max;
        mTextProgress.setText("0/" + max);
        mUploadProgress.setMax(max);
    }

    /**
     * Only the failed mode shows the button row; the other two modes hide it.
     */
    public void setUpLoadMode(int statues) {
        switch (statues) {
            case UPLOADING:
                mTextUpload.setText(mActivity.getResources().getString(R.string.issue_upload_ing));
                mLlBtn.setVisibility(View.GONE);
                mUploadStatusImage.setImageResource(R.mipmap.icon_upload_image_top);
                mUploadProgress.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.bg_progress_upload));
                break;
            case UPLOADFAILED:
                mTextUpload.setText(mActivity.getResources().getString(R.string.issue_upload_failed));
                mLlBtn.setVisibility(View.VISIBLE);
                mUploadStatusImage.setImageResource(R.mipmap.icon_upload_image_top_error);
                mUploadProgress.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.bg_progress_upload_gray));
                break;
            case UPLOADSUCCESS:
                mTextUpload.setText(mActivity.getResources().getString(R.string.issue_upload_sus));
                mLlBtn.setVisibility(View.GONE);
                mUploadStatusImage.setImageResource(R.mipmap.icon_upload_image_top);
                mUploadProgress.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.bg_progress_upload));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    public void setUpLoadProgress(int mCurrentProgress) {
        mTextProgress.setText(String.valueOf(mCurrentProgress) + "/" + max);
        mUploadProgress.setProgress(mCurrentProgress);
    }

    /**
     * Run from onCreate after setContentView; until then the view fields are null and the setters
     * above cannot work.
     */
    private void initViews() {
        mImgDialogClsoeIcon = (ImageView) findViewById(R.id.id_img_dialog_clsoe_icon);
        mTextUpload = (TextView) findViewById(R.id.id_text_upload);
        mTextProgress = (TextView) findViewById(R.id.textContentTwo);
        mUploadProgress = (ProgressBar) findViewById(R.id.id_upload_progress);

        mBtnCancle = (TextView) findViewById(R.id.id_btn_cancle);
        mBtnRetry = (TextView) findViewById(R.id.id_btn_retry);
        mLlBtn = (LinearLayout) findViewById(R.id.id_ll_btn);
        mUploadStatusImage = (ImageView) findViewById(R.id.iv_upload_status);

        mImgDialogClsoeIcon.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
    }

    /**
     * No branch dismisses the dialog, and with no listener set a click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_dialog_clsoe_icon:
                if (uploadListener != null) {
                    uploadListener.onCancelClick();
                }
                break;

            case R.id.id_btn_retry:
                if (uploadListener != null) {
                    uploadListener.onReUpload();
                }


                break;
            case R.id.id_btn_cancle:

                if (uploadListener != null) {
                    uploadListener.onCancelUpload();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_uploading, null);
        setContentView(view);
        initViews();
    }
}

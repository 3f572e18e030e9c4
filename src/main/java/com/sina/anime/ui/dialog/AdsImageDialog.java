/*
 * Full-width ad dialog that shows an image from a local cache file and, when the image is tapped,
 * opens the destination held in a PushBean. newInstance packs the path, the PushBean and two ints
 * into the arguments. configView checks them, closes at once when anything needed is missing or
 * the image fails to load, and otherwise loads the file with Glide. Clicks on the image or the
 * close area go to onViewClicked; with type 1, exposure, image clicks and close clicks are also
 * logged.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.tortetor.common.bean.statistic.PointLog;

import java.io.File;

public class AdsImageDialog extends BaseDialog {

    @BindView(R.id.imgAds)
    ImageView imgAds;
    @BindView(R.id.llClose)
    View llClose;

    @Override
    protected int getDialogTheme() {
        return R.style.SexSelectedTipsDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ads;
    }

    /**
     * type 1 is the only value that turns on the exposure, click and close logging; user_type
     * selects the AB test name passed to ABTestUtils.
     */
    private int type;
    private int user_type;
    private PushBean pushBean;

    @Override
    protected void configView(View view) {

        // With no arguments there is nothing to show, so the dialog closes before any field is
        // read.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        String cacheFilePath = getArguments().getString("cacheFilePath");
        type = getArguments().getInt("type");
        user_type = getArguments().getInt("user_type");
        pushBean = (PushBean) getArguments().getSerializable("pushBean");
        File file = new File(cacheFilePath);
        // Closes when there is no jump target or the cached file is missing or unreadable; Glide
        // is not started in those cases.
        if (pushBean == null || !file.exists() || !file.canRead()) {
            dismiss();
            return;
        }

        Glide.with(mContext)
                .asBitmap()
                .load(cacheFilePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismiss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imgAds);
        // Exposure is logged as soon as the load is started, not when the image actually appears.
        if (type == 1) {
            //AB实验曝光数
            ABTestUtils.abTestPointLogExposure(ABTestUtils.getMainMaskAdName(user_type));
        }
    }

    @Override
    protected void configWindow(Window window) {
        setSize(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    Context mContext;

    @Override
    protected void onAttachToContext(Context context) {
        mContext = context;
    }

    @OnClick({R.id.llClose, R.id.imgAds})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgAds:
                // The jump needs an Activity; with any other context a tap only closes the dialog.
                // setShowNextDialogOnDismiss(false) tells the base class not to show a next dialog
                // when this one is dismissed.
                if (mContext instanceof Activity) {
                    PushTransferHelper.jumpActivity(((Activity) mContext), pushBean);
                    setShowNextDialogOnDismiss(false);
                    if (type == 1) {
                        //AB实验点击数
                        ABTestUtils.abTestPointLogClick(ABTestUtils.getMainMaskAdName(user_type));
                    }
                }
                dismiss();
                break;
            case R.id.llClose:
                // The close click is logged only for type 1; in every case the dialog closes.
                if (type == 1) {
                    //关闭按钮的点击
                    PointLog.upload("99", "062", "002");
                }
                dismiss();
                break;
        }
    }

    public static AdsImageDialog newInstance(String cacheFilePath, PushBean pushBean, int type, int user_type) {
        Bundle bundle = new Bundle();
        bundle.putString("cacheFilePath", cacheFilePath);
        bundle.putSerializable("pushBean", pushBean);
        bundle.putInt("type", type);
        bundle.putInt("user_type", user_type);
        AdsImageDialog adsImageDialog = new AdsImageDialog();
        adsImageDialog.setArguments(bundle);
        return adsImageDialog;
    }
}

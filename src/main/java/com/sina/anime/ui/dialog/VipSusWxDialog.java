/*
 * Shows a popup with a tip and a button whose action depends on VipWxQrInfoBean.isShowImg. With an
 * image it loads pop_image and offers to save it; otherwise it offers to copy. The bean comes from
 * the arguments. Back, outside touch and cancel are all disabled, so btnCloseBottom is the only
 * way to close it. The button only logs its label and calls the OnBtnClickListenser set by the
 * host, which does the actual saving or copying.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.svip.VipWxQrInfoBean;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

public class VipSusWxDialog extends BaseDialog {

    private static final String TAG = "VipSusWxDialog";
    private VipWxQrInfoBean mVipSusWxQrBean;
    /**
     * May be null; button taps then only log.
     */
    private OnBtnClickListenser mOnBtnClickListenser;

    public static VipSusWxDialog newInstance(VipWxQrInfoBean vipWxQrBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vipSusWxQrBean", vipWxQrBean);
        VipSusWxDialog dialog = new VipSusWxDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @BindView(R.id.viewRoot)
    ConstraintLayout viewRoot;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textBtn)
    TextView textBtn;
    @BindView(R.id.btnCloseBottom)
    ImageView btnCloseBottom;
    @BindView(R.id.iv_top_logo)
    ImageView iv_top_logo;
    @BindView(R.id.img)
    InkImageView img;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_sus_wx;
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVipSusWxQrBean = (VipWxQrInfoBean) getArguments().getSerializable("vipSusWxQrBean");
        }
        // Together these three calls leave btnCloseBottom as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(false);
        // Without a bean, the layout's default texts and image state stay as they are.
        if (mVipSusWxQrBean != null) {
            if (mVipSusWxQrBean.isShowImg()) {
                img.setVisibility(View.VISIBLE);
                ImageLoader.loadSimple(getActivity(), mVipSusWxQrBean.pop_image, 0, img);
                textBtn.setText("保存图片");
            } else {
                img.setVisibility(View.GONE);
                textBtn.setText("一键复制");
            }
            mTextHint.setText(mVipSusWxQrBean.pop_tips);
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public VipSusWxDialog() {
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }


    @OnClick({R.id.btnCloseBottom, R.id.textBtn})
    public void onViewClicked(View view) {
        // Taps that ClickUtils.isFastClick reports as too fast are dropped, in addition to the
        // debouncing listener in the binding.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btnCloseBottom:
                dismiss();
                break;
            case R.id.textBtn:
                // Logs the label currently shown, which records which of the two modes was tapped.
                PointLog.upload(new String[]{"button_content"}, new String[]{textBtn.getText().toString()}, "99", "087", "004");
                // The branch matches the label set in configView: save the image when isShowImg is
                // true, copy otherwise.
                if (mVipSusWxQrBean != null) {
                    if (mVipSusWxQrBean.isShowImg()) {
                        if (mOnBtnClickListenser != null)
                            mOnBtnClickListenser.dowmLoadImg();
                    } else {
                        if (mOnBtnClickListenser != null)
                            mOnBtnClickListenser.copy();
                    }
                }
                break;
        }
    }

    /**
     * Implemented by the host to perform the copy or the image download.
     */
    public interface OnBtnClickListenser {
        void copy();

        void dowmLoadImg();
    }

    public void setOnBtnClickListenser(OnBtnClickListenser listenser) {
        mOnBtnClickListenser = listenser;
    }

}

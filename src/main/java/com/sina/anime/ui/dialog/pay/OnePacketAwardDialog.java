/*
 * Shows the reward from a red-packet purchase. newInstance puts the award bean and the packet
 * details in the arguments, and configView reads them back into fields and fills the image and tip
 * text from the award. One button only closes; the other shares a page and then closes. Both
 * pieces of data are optional, and each use checks them for null.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.pay.OnePacketDetail;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.bean.pay.RedPacketAwardBean;

import app.image.ImageLoader;

/**
 * 一元领红包
 */
public class OnePacketAwardDialog extends BaseDialog {


    @BindView(R.id.textContent1)
    InkImageView mTextContent1;
    @BindView(R.id.textContent2)
    TextView mTextContent2;

    private OnePacketDetail detail;
    /**
     * Both fields are set only in configView, so onViewClicked relies on configView having run
     * first.
     */
    private RedPacketAwardBean data;

    public static OnePacketAwardDialog newInstance(RedPacketAwardBean data, OnePacketDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("detail", detail);
        OnePacketAwardDialog dialog = new OnePacketAwardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void configView(View view) {
        data = (RedPacketAwardBean) getArguments().getSerializable("data");
        detail = (OnePacketDetail) getArguments().getSerializable("detail");
        // With no award data, the image and tip keep whatever the layout defines.
        if (data != null) {
            // Loads award_image_url center-cropped into the award image view.
            ImageLoader.loadCenterCrop(getContext(), data.award_image_url, 0, mTextContent1);
            mTextContent2.setText(data.award_tips);
        }
    }

    /**
     * Adds no window changes of its own.
     */
    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packet_success;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @OnClick({R.id.btnCloseBottom, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCloseBottom:
                dismiss();
                break;
            case R.id.btn2:
                // Sharing needs both objects: the title, text and image come from detail, and the
                // shared page address carries data.increase_value as its mobi query value. If
                // either object is missing, the button only dismisses.
                if (detail != null && data != null) {
                    ShareManager.shareH5(getContext(), detail.share_title, detail.share_content, detail.share_img_url, "https://comic-site.example/special/activity/one_yuan_packet?mobi=" + data.increase_value, detail.sourceUrl, null, null, null, null, "one_packet");
                }
                dismiss();
                break;
        }
    }
}

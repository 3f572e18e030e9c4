/*
 * Shows a bottom dialog for buying an avatar frame with the user's coin balance. newInstance packs
 * the frame and its list position into the arguments and uploads a display log. configView reads
 * the arguments back and fills the views, and onResume refreshes the balance and button label. A
 * click either starts the exchange request or opens recharge, depending on the balance. A
 * successful exchange refreshes the host list, shows a success dialog and closes this one.
 */
package com.sina.anime.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.avatar.AvatarFrameBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AvatarFrameActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.dialog.normal.NormalNewDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialogBuilder;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;
import app.api.AvatarExchangeService;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AvatarFrameMobiDialog extends BaseDialog {
    /**
     * Both values are restored from the arguments in configView. position only decides the
     * page_type in the click logs: 1 for position 0, 2 for any other.
     */
    AvatarFrameBean mSelectedItem;
    int position;

    private ImageView mImg;
    private TextView mTitle;
    private TextView mTv;
    private TextView mMobiPay;
    private TextView mMobiLeft;
    private StateButton mBtn;

    public static AvatarFrameMobiDialog newInstance(AvatarFrameBean item, int position) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("position", position);
        AvatarFrameMobiDialog fragment = new AvatarFrameMobiDialog();
        fragment.setArguments(args);
        // The display log is uploaded when the dialog is created, not when it is shown.
        PointLogBuilder.upload("04050001");
        return fragment;
    }

    private void requestExchange() {
        // The loading dialog cannot be cancelled, so it stays up until one of the two callbacks
        // dismisses it.
        final Dialog dialog = DiaLogHelper.showCirleLoadingDialog(getContext());
        dialog.setCancelable(false);
        AvatarExchangeService mService = new AvatarExchangeService(this);
        mService.exchangeAvatarFrame(mSelectedItem.frame_id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
                dialog.dismiss();
                ToastUtils.showShort(exception.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean result, CodeMsgBean codeMsgBean) {
                dialog.dismiss();
                // The list is refreshed only when the host activity is AvatarFrameActivity.
                if (getActivity() instanceof AvatarFrameActivity) {
                    ((AvatarFrameActivity) getActivity()).requestList();
                }
                // The success dialog is shown on the parent fragment manager. That keeps it from
                // being a child of this dialog, which is dismissed right after.
                NormalNewDialogBuilder.create()
                        .setText1("兑换成功")
                        .setText2(mSelectedItem.frame_name + "头像框兑换成功")
                        .setBtn2Text("知道了")
                        .setImgRes(R.mipmap.ic_dialog_new_img_1)
                        .setCancelable(false)
                        .build()
                        .show(getParentFragmentManager(), NormalNewDialog.class.getSimpleName());
                // This dialog closes only on success. On error it stays open, so the user can try
                // again.
                dismiss();
            }
        });
    }

    @Override
    protected int getDialogTheme() {
        return R.style.BottomDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_avatar_frame_mobi;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        // The arguments are read without a null check, so the dialog depends on being created
        // through newInstance.
        mSelectedItem = (AvatarFrameBean) getArguments().getSerializable("item");
        position = getArguments().getInt("position");
        mImg = view.findViewById(R.id.img);
        mTitle = view.findViewById(R.id.title);
        mTv = view.findViewById(R.id.tv);
        mMobiPay = view.findViewById(R.id.mobiPay);
        mMobiLeft = view.findViewById(R.id.mobiLeft);
        mBtn = view.findViewById(R.id.btn);

        mMobiPay.setText(mSelectedItem.payNum + "墨币");
        mTitle.setText(mSelectedItem.frame_name);

        ImageLoader.loadSimple(getContext(),mSelectedItem.frame_img,0,mImg);
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @OnClick(R.id.btn)
    public void onClick(View view) {
        // A fast repeat click is ignored before the balance is even read.
        if (ClickUtils.isFastClick())
            return;
        int vcoin = LoginHelper.getUserVcoin();
        // The comparison is inclusive. With payNum 100, a balance of 100 exchanges, while 99 opens
        // recharge.
        if (vcoin >= mSelectedItem.payNum) {
            requestExchange();
            PointLogBuilder.build("04050002")
                    .setKeys("page_type", "id")
                    .setValues(position == 0 ? 1 : 2, mSelectedItem.frame_id)
                    .upload();
        } else {
            // Recharge receives the host activity's simple class name.
            MobiRechargeActivity.start(getContext(), getActivity().getClass().getSimpleName());
            PointLogBuilder.build("04050003")
                    .setKeys("page_type", "id")
                    .setValues(position == 0 ? 1 : 2, mSelectedItem.frame_id)
                    .upload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is read again on every resume, for example after returning from recharge.
        // The button label switches as soon as the balance reaches payNum.
        int vcoin = LoginHelper.getUserVcoin();
        mMobiLeft.setText("墨币余额：" + vcoin);
        if (vcoin < mSelectedItem.payNum) {
            mBtn.setText("墨币不足，去充值");
        } else {
            mBtn.setText("立即兑换");
        }
    }
}

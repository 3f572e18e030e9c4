/*
 * Offers a one-off reward recharge for one RechargeItem and lets the user pick WeChat, Alipay or
 * QQ before paying. newInstance packs the item and the comic and chapter IDs into the arguments,
 * and beforeInflate reads them back. ButterKnife binds the views in onCreateView, and configView
 * fills the texts according to the item's reward type. The pay button checks login and the chosen
 * client, dismisses the dialog, then hands the item, pay type and IDs to a RechargeManager that is
 * reused across clicks. Cancellation and payment go to the OnPayMoBiListener set by the caller.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qq.open.pay.api.sdk.QqOpenApiFactory;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogPayUtils;
import com.sina.anime.widget.pay.RechargeManager;
import com.tortetor.common.utils.AppInstallUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class RechargeSupriseDialog extends BaseDialog {


    /**
     * Arguments key for the serialized RechargeItem, shared by newInstance and beforeInflate.
     */
    public static final String RECHARGE_ITEM = "recharge_item";
    private RechargeItem item;

    @BindView(R.id.checkWX)
    CheckBox mCheckWX;
    @BindView(R.id.tv_tips)
    TextView mTvtips;
    @BindView(R.id.tv_tips2)
    TextView mTvtips2;

    @BindView(R.id.checkAli)
    CheckBox mCheckAli;
    //    QQ
    @BindView(R.id.checkQQ)
    CheckBox mCheckQQ;


    @BindView(R.id.textPrice)
    TextView mTextPrice;

    @BindView(R.id.textPriceSmall)
    TextView mTextPriceSmall;
    @BindView(R.id.viewPriceLine)
    View mViewPriceLine;

    @BindView(R.id.llBtn)
    StateButton mPayBtn;

    @BindView(R.id.tvHolder)
    TextView mTextView;

    @BindView(R.id.tv_tips_img)
    ImageView mTipsImage;


    /**
     * Stays null if setPayMoBiListener is never called. onCancel checks for null, while the pay
     * path passes the listener on as it is.
     */
    private OnPayMoBiListener mListener;

    private boolean mPayDismiss = false;
    RechargeManager rechargeManager = null;


    /**
     * Alipay wins when its box is checked. In every other case, including no box checked or only
     * QQ checked, the result is "wxpay". Only onCancel uses this.
     */
    private String getPayType() {
        String payType = "wxpay";
        if (mCheckAli.isChecked()) {
            payType = "alipay";
        } else if (mCheckWX.isChecked()) {
            payType = "wxpay";
        }
        return payType;
    }

    /**
     * Creates the manager on first use; after that it points the same instance at the current
     * activity, item and pay type, so repeated pay clicks share one manager. The cast throws
     * unless getActivity returns a BaseActivity.
     */
    private RechargeManager getRechargeManager(RechargeItem item, String payType) {
        if (rechargeManager == null) {
            rechargeManager = new RechargeManager((BaseActivity) getActivity(), item, payType);
        } else {
            rechargeManager.resetInfo((BaseActivity) getActivity(), item, payType);
        }
        return rechargeManager;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_suprise;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionBottomDialogTheme;
    }

    public static RechargeSupriseDialog newInstance(RechargeItem item, String comicId, String chapterId) {
        Bundle args = new Bundle();
        args.putSerializable(RECHARGE_ITEM, item);
        args.putString("comicId", comicId);
        args.putString("chapterId", chapterId);
        RechargeSupriseDialog fragment = new RechargeSupriseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInflate() {
        super.beforeInflate();
        // Read before inflation so configView and the pay click can use item, comicId and
        // chapterId. The two string lookups fall back to a default when a key is missing.
        item = (RechargeItem) getArguments().getSerializable(RECHARGE_ITEM);
        comicId = getArguments().getString("comicId", "");
        chapterId = getArguments().getString("chapterId", "");
    }

    @Override
    @SuppressLint("")
    protected void configView(View v) {
        // Logs the impression, then stores the user ID joined to the activity ID under one
        // preference key. This records which user and activity the dialog was last shown for.
        PointLogPayUtils.mobiPaySuprise();
        SpUtils.getInstance().put("SHOW_SUPRISE_PAY_DIALOG", LoginHelper.getUserId() + item.getActivityId());
        setCanceledOnTouchOutside(false);
        // WeChat starts selected, so the pay button works without the user picking a method.
        setWX();
        // By default only the product price shows. The coupon branch below replaces it with the
        // discounted pay price and shows the original price together with its line view.
        mTextPrice.setText(item.productPrice);
        mTextPriceSmall.setVisibility(View.GONE);
        mViewPriceLine.setVisibility(View.GONE);
        // The three reward checks are tried in order and only the first match applies. When none
        // matches, the tip texts keep their layout values.
        if (item.isReducedTypeCoupon()) {
            mTipsImage.setImageResource(R.mipmap.icon_surprice_credit);
            mTextView.setText(String.format(AppUtils.getString(R.string.suprise_pay_coupon), item.mActivity.reward_discount));
            mTvtips.setText(AppUtils.getString(R.string.suprise_pay_coupon_hint));
            mTvtips2.setText(AppUtils.getString(R.string.suprise_pay_coupon_hint_btm));
            mTextPrice.setText(DateUtils.format(item.mActivity.pay_price));
            mTextPriceSmall.setText(DateUtils.format(item.productPrice) + "");
            mTextPriceSmall.setVisibility(View.VISIBLE);
            mViewPriceLine.setVisibility(View.VISIBLE);
        } else if (item.isReducedTypeInk()) {
            mTipsImage.setImageResource(R.mipmap.icon_suprice_mobi);
            mTvtips.setText(AppUtils.getString(R.string.suprise_pay_ink_hint));
            mTvtips2.setText(AppUtils.getString(R.string.suprise_pay_ink_hint_btm));
            mTextView.setText(String.format(AppUtils.getString(R.string.suprise_pay_ink), item.mActivity.reward_vcoin));
        } else if (item.isReducedTypeCooike()) {
            mTipsImage.setImageResource(R.mipmap.icon_surprice_miao);
            mTvtips.setText(AppUtils.getString(R.string.suprise_pay_ink_hint));
            mTvtips2.setText(AppUtils.getString(R.string.suprise_pay_ink_hint_btm));
            mTextView.setText(String.format(AppUtils.getString(R.string.suprise_pay_cookie), item.mActivity.reward_credit));
        }

    }

    @Override
    protected void configWindow(Window window) {
        // Full width, content height, placed at the bottom of the window.
        setSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setShowBottomLocation(window);
    }

    /**
     * These setters keep the three boxes mutually exclusive, since row clicks set them here
     * instead of a RadioGroup doing it. setHW leaves no box checked, in which case both getPayType
     * and the pay button fall back to "wxpay".
     */
    private void setWX() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(true);
        mCheckQQ.setChecked(false);
    }

    private void setAli() {
        mCheckAli.setChecked(true);
        mCheckWX.setChecked(false);
        mCheckQQ.setChecked(false);
    }

    private void setHW() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(false);
        mCheckQQ.setChecked(false);
    }


    private void setQQ() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(false);
        mCheckQQ.setChecked(true);
    }


    /**
     * Reports the cancel with false and the currently selected pay type. It is reached through
     * cancel(), which the close button calls.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onPayCancel(false, getPayType());
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the view BaseDialog returns; the
        // fields are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached manager, which was built with this dialog's activity.
        if (rechargeManager != null) {
            rechargeManager = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private String comicId = "";
    private String chapterId = "";

    @OnClick({R.id.rlWX, R.id.rlAli, R.id.rlQQ, R.id.llBtn, R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlWX:
                setWX();
                break;
            case R.id.rlAli:
                setAli();
                break;
            case R.id.btnClose:
                cancel();
                break;
            case R.id.rlQQ:
                setQQ();
                break;
            // Login is checked first, so the client checks below never run for a logged-out user.
            case R.id.llBtn:
                //检查loginhelper状态
                if (!LoginHelper.isLogin()) {
                    ToastUtils.showShort("");
                    return;
                }
                String payType = "wxpay";
                // Alipay needs no install check. WeChat and QQ each require their client, and QQ
                // also needs the QQ Open API to report support for "pay". If no box is checked,
                // the type stays "wxpay" and no install check runs.
                if (mCheckAli.isChecked()) {
                    payType = "alipay";
                } else if (mCheckWX.isChecked()) {
                    payType = "wxpay";
                    if (!AppInstallUtils.isWxInstalled(getActivity())) {
                        ToastUtils.showShort("");
                        return;
                    }
                } else if (mCheckQQ.isChecked()) {
                    payType = "";
                    if (!AppInstallUtils.isQqInstalled(getActivity())) {
                        ToastUtils.showShort("");
                        return;
                    }
                    if (!QqOpenApiFactory.create(getActivity(), "").checkApi("pay")) {
                        ToastUtils.showShort("");
                        return;
                    }
                }
                // Dismisses before paying so the dialog is gone while payment proceeds. dismiss
                // does not go through onCancel, so no cancel is reported for a payment that has
                // started.
                dismiss();
                getRechargeManager(item, payType).pay(mListener, RechargeManager.FROM_TYPE_PAY_SUPRISE, comicId, chapterId);
                break;
        }
    }


    /**
     * Set this before the user taps pay or close, because both paths read mListener at the moment
     * of the tap.
     */
    public void setPayMoBiListener(OnPayMoBiListener listener) {
        mListener = listener;
    }


}

/*
 * Shows a bottom-anchored payment sheet. newInstance puts the display texts in the arguments
 * bundle and keeps the callback in a field. configView copies the texts into the bound views and
 * preselects the WX row. Clicks on the three method rows update payType and the rows' selected
 * state. The confirm button dismisses the sheet and then reports the chosen payType to the
 * callback, if one was given.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.view.statebutton.StateButton;

import java.io.Serializable;

/**
 * 通用支付dialog
 */

public class NormalPayDialog extends BaseDialog {


    @BindView(R.id.rlWX)
    LinearLayout mRlWX;
    @BindView(R.id.rlAli)
    LinearLayout mRlAli;
    @BindView(R.id.rlQQ)
    LinearLayout mRlQQ;

    @BindView(R.id.productTitle)
    TextView mProductTitle;
    @BindView(R.id.dialogTitle)
    TextView mDialogTitle;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.priceOriginal)
    TextView mPriceOriginal;
    @BindView(R.id.button)
    StateButton mButton;
    /**
     * Held only in this field, not in the arguments, so it can be null; onViewClicked checks it
     * before use.
     */
    private Callback callback;
    /**
     * Starts as WX to match the row that configView selects, and each row click overwrites it.
     */
    private PayType payType = PayType.WX;

    public static NormalPayDialog newInstance(Settings settings, Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("settings", settings);
        NormalPayDialog dialog = new NormalPayDialog();
        dialog.setArguments(bundle);
        dialog.callback = callback;
        return dialog;
    }

    @Override
    protected void configView(View view) {
        // Assumes newInstance was given a non-null Settings; a null one makes the next line throw.
        Settings settings = (Settings) getArguments().getSerializable("settings");
        mDialogTitle.setText(settings.dialogTitle);
        mProductTitle.setText(settings.productTitle);
        mPrice.setText(settings.price);
        // TextUtils.isEmpty is true for both null and an empty string. The original price is
        // therefore hidden unless priceOriginal has text, as with its default empty value.
        mPriceOriginal.setVisibility(TextUtils.isEmpty(settings.priceOriginal) ? View.GONE : View.VISIBLE);
        mPriceOriginal.setText(settings.priceOriginal);
        mButton.setText(settings.button);

        setSelectedPay(mRlWX);
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    /**
     * Clears all three rows before marking the chosen one, so exactly one row shows as selected at
     * a time.
     */
    private void setSelectedPay(View selectedView) {
        mRlWX.setSelected(false);
        mRlAli.setSelected(false);
        mRlQQ.setSelected(false);

        selectedView.setSelected(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_normal_pay;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionBottomDialogTheme;
    }

    @OnClick({R.id.btnClose, R.id.rlWX, R.id.rlAli, R.id.rlQQ, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.rlWX:
                payType = PayType.WX;
                setSelectedPay(view);
                break;
            case R.id.rlAli:
                payType = PayType.ALI;
                setSelectedPay(view);
                break;
            case R.id.rlQQ:
                payType = PayType.QQ;
                setSelectedPay(view);
                break;
            // Dismisses first, then passes payType to the callback; with no callback the click
            // only closes the sheet.
            case R.id.button:
                dismiss();
                if (callback != null) {
                    callback.onPay(payType);
                }
                break;
        }
    }

    public interface Callback {
        void onPay(PayType payType);
    }

    /**
     * Serializable so it can travel in the arguments bundle. Every field has a default, so a
     * caller can set only price and productTitle and the dialog title and button fall back to the
     * built-in texts.
     */
    public static class Settings implements Serializable {
        public String dialogTitle = "请选择支付方式";
        public String productTitle = "";
        public String price = "";
        public String priceOriginal = "";
        public String button = "确认支付";
    }
}

/*
 * Lets a member pick one of three rewards and hands the choice to the host activity. start stores
 * the recommendation info as an argument and shows the dialog. configView labels the three options
 * from that info and keeps the claim button disabled until an option is picked. Each option click
 * selects only that option and records its type, 1 to 3. A claim click passes the info and the
 * type to the host if it implements OnReciveListener, then closes the dialog; closing any other
 * way logs a statistic in onDismiss.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.svip.mine.SvipVipWelfareRecommnedInfo;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class SvipMineWelfare31Dialog extends BaseDialog {
    /**
     * Set just before dismiss after a claim, so onDismiss can tell a claim from a plain close.
     */
    private boolean receiveDismiss = false;
    @BindView(R.id.btn)
    StateButton mBtn;
    @BindView(R.id.btnCloseBottom)
    ImageView mBtnCloseBottom;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv2)
    TextView mTv2;
    @BindView(R.id.tv3)
    TextView mTv3;
    @BindView(R.id.textContent)
    TextView mTextContent;
    /**
     * 0 means no choice yet; the claim button stays disabled in that state, so the listener only
     * ever receives 1, 2 or 3.
     */
    int selectedType = 0;

    /**
     * Implemented by the host activity; the dialog finds it by casting getActivity() instead of
     * holding a reference.
     */
    public interface OnReciveListener {
        void onReceiveWelfare(SvipVipWelfareRecommnedInfo info, int selectedType);
    }

    SvipVipWelfareRecommnedInfo info;

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onTv1Clicked(View view) {
        mBtn.setEnabled(true);
        mTv1.setSelected(true);
        mTv2.setSelected(false);
        mTv3.setSelected(false);
        selectedType = 1;
    }

    private void onTv2Clicked(View view) {
        mBtn.setEnabled(true);
        mTv1.setSelected(false);
        mTv2.setSelected(true);
        mTv3.setSelected(false);
        selectedType = 2;
    }

    private void onTv3Clicked(View view) {
        mBtn.setEnabled(true);
        mTv1.setSelected(false);
        mTv2.setSelected(false);
        mTv3.setSelected(true);
        selectedType = 3;
    }

    private void onReceiveClicked(View view) {
        // If the host does not implement the interface, the click does nothing and the dialog
        // stays open.
        if (getActivity() instanceof OnReciveListener) {
            ((OnReciveListener) getActivity()).onReceiveWelfare(info, selectedType);
            receiveDismiss = true;
            dismiss();
        }
    }

    public static SvipMineWelfare31Dialog start(AppCompatActivity context, SvipVipWelfareRecommnedInfo recommnedInfo) {
        SvipMineWelfare31Dialog dialogBuy = new SvipMineWelfare31Dialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", recommnedInfo);
        dialogBuy.setArguments(bundle);
        // The dialog is shown before it is returned, tagged with the class's simple name.
        dialogBuy.show(context.getSupportFragmentManager(), SvipMineWelfare31Dialog.class.getSimpleName());
        return dialogBuy;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {

        info = (SvipVipWelfareRecommnedInfo) getArguments().getSerializable("info");

        mBtnCloseBottom.setOnClickListener(this::onCloseClicked);
        // Example: reward_vcoin_num 50 puts 50 on the second line of the first option's label.
        mTv1.setText("墨币\n" + info.reward_vcoin_num);
        mTv2.setText("喵饼\n" + info.reward_credit_num);
        mTv3.setText(info.reward_coupon_value + "墨币\n抵扣券x" + info.reward_coupon_num);
        mTextContent.setText(info.activity_name);
        // Disabled until one of the three options is tapped.
        mBtn.setEnabled(false);
        mTv1.setOnClickListener(this::onTv1Clicked);
        mTv2.setOnClickListener(this::onTv2Clicked);
        mTv3.setOnClickListener(this::onTv3Clicked);
        mBtn.setOnClickListener(this::onReceiveClicked);
    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Logs only when the dialog closes without a claim, for example through the close icon.
        if (!receiveDismiss) {
            SvipLogUtils.logOpenVipBtn("04044006", "3", "1");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_svip_welfare_31;
    }
}

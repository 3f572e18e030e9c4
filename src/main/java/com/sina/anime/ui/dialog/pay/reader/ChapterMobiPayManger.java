/*
 * Builds the coin-payment variant of the chapter pay dialog. It shows the total price of the
 * chosen chapters and offers an auto-buy toggle when the host is the reader. On each resume it
 * turns the single pay button into pay, recharge or log in, and records which one in the button's
 * tag. pay() reads that tag and then starts login, opens recharge, or hands the chapter ids, price
 * and auto-buy choice to PayMoBiManager. configView must run before onResume and pay, since both
 * use the views it caches.
 */
package com.sina.anime.ui.dialog.pay.reader;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.widget.pay.PayHelper;
import com.sina.anime.widget.pay.PayMoBiManager;
import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.tortetor.common.bean.statistic.PointLogBuilder;

public class ChapterMobiPayManger extends ChapterPayManager {
    TextView mBtnPay;
    TextView mTextMobi;
    View mAutoPay;
    /**
     * Auto-buy state taken from the dialog arguments; it is sent unchanged beside the chosen state
     * with each payment.
     */
    private String cloudAutoState;

    public ChapterMobiPayManger(ChapterPayDialog dialog) {
        super(dialog);
        // The login state at construction picks which of two event codes is logged.
        PointLogBuilder.build(LoginHelper.isLogin() ? "07040001" : "07030001").upload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chapter_pay_mobi;
    }

    @Override
    public void configView(View v) {
        mBtnPay = v.findViewById(R.id.btn_pay);
        mTextMobi = v.findViewById(R.id.tv_mobi_pay);
        mTextMobi.setText(mChapterPayDialog.getChapterListTotalVcoin() + "墨币");
        configAutoPay(v);
        v.findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);
    }

    public void configAutoPay(View v) {
        // A missing key gives null, which matches neither constant and leaves the toggle
        // unselected.
        cloudAutoState = mChapterPayDialog.getArguments().getString("cloudAutoState");
        mAutoPay = v.findViewById(R.id.tv_pay_auto);
        // Either AUTO_BUY or NEVER_BUY starts the toggle selected; any other value starts it
        // cleared.
        mAutoPay.setSelected(PayHelper.AUTO_BUY.equals(cloudAutoState) || PayHelper.NEVER_BUY.equals(cloudAutoState));
        // The toggle is only shown in the reader. When it is hidden, pay() ignores it and sends
        // cloudAutoState as it is.
        if (mChapterPayDialog.isReaderActivity()) {
            mAutoPay.setVisibility(View.VISIBLE);
        } else {
            mAutoPay.setVisibility(View.GONE);
        }
        mAutoPay.setOnClickListener(view -> view.setSelected(!view.isSelected()));
    }

    private void onPayClick(View v) {
        pay();
    }

    @Override
    void onResume(View v) {
        if (LoginHelper.isLogin()) {
            // The tag tells pay() what to do: "1" pays, "2" recharges when the balance is below
            // the total (for example a balance of 30 against a 50 coin total), and "3" marks a
            // logged-out user.
            if (LoginHelper.getUserAllVcoin() >= mChapterPayDialog.getChapterListTotalVcoin()) {
                mBtnPay.setTag("1");
                mBtnPay.setText("立即支付");
            } else {
                mBtnPay.setTag("2");
                mBtnPay.setText("立即充值");
            }
            TextView tvMobi = v.findViewById(R.id.tv_mobi);
            tvMobi.setText("墨币余额：" + LoginHelper.getUserAllVcoin());
            v.findViewById(R.id.vipTip).setVisibility(View.GONE);

        } else {
            TextView tvMobi = v.findViewById(R.id.tv_mobi);
            tvMobi.setText("墨币余额：请登录后查看");
            mBtnPay.setTag("3");
            mBtnPay.setText("立即登录并支付");
            // The NEWCOMMER_WELFARE_READER tip is shown only to a logged-out user, and only when
            // that constant holds text.
            if (!TextUtils.isEmpty(ReaderConstant.NEWCOMMER_WELFARE_READER)) {
                ((TextView) v.findViewById(R.id.vipTip)).setText(ReaderConstant.NEWCOMMER_WELFARE_READER);
                v.findViewById(R.id.vipTip).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.vipTip).setVisibility(View.GONE);
            }
        }
    }

    public void pay() {
        // In a download host the dialog closes first, whichever branch follows.
        if (mChapterPayDialog.isDownloadActivity()) {
            mChapterPayDialog.dismiss();
        }
        // A logged-out user is sent to log in and nothing is paid; tag "3" has no branch of its
        // own because this check covers it.
        if (checkLogin()) {
            PointLogBuilder.build("07030002").upload();
            return;
        }
        // Tag "2" opens recharge with the comic id, the chapter ids and this dialog's class name,
        // instead of paying.
        if (mBtnPay.getTag() == "2") {
            MobiRechargeActivity.start(mChapterPayDialog.getActivity(), mChapterPayDialog.getComicId(), mChapterPayDialog.getChapterListToIdStr(), ChapterPayDialog.class.getSimpleName());
            PointLogBuilder.upload("07040004");
            return;
        }
        PointLogBuilder.upload("07040003");
        String autoBuyState = cloudAutoState;
        // A visible toggle overrides the cloud state: selected sends AUTO_BUY and cleared sends
        // NO_AUTO_BUY. So a cloud NEVER_BUY that is left selected goes out as AUTO_BUY.
        if (mAutoPay != null && mAutoPay.getVisibility() == View.VISIBLE) {
            autoBuyState = mAutoPay.isSelected() ? PayHelper.AUTO_BUY : PayHelper.NO_AUTO_BUY;
        }
        String firstLookLeftDay = "";
        String waitFreeLeftDay = "";
        // The first-look and wait-free day counts are sent only for a single-chapter purchase;
        // with several chapters both stay empty strings.
        if (mChapterPayDialog.getChapterCount() == 1) {
            firstLookLeftDay = mChapterPayDialog.getChapterFist().firstLookLeftDay;
            waitFreeLeftDay = mChapterPayDialog.getChapterFist().waitFreeLeftDay;
        }
        // The payment itself, including any balance or server handling, runs inside
        // PayMoBiManager; the total price is passed in two separate parameters.
        PayMoBiManager.getInstance((BaseAndroidActivity) mChapterPayDialog.getActivity(), mChapterPayDialog.getComicId(),
                mChapterPayDialog.getChapterListToIdStr(),
                autoBuyState, cloudAutoState,
                mChapterPayDialog.getChapterListTotalVcoin(),
                firstLookLeftDay, waitFreeLeftDay, "", 0, mChapterPayDialog.getChapterListTotalVcoin())
                .pay();
    }

    @Override
    public void release() {
        this.mChapterPayDialog = null;
    }
}

/*
 * Drives the ad-unlock variant of the chapter pay dialog. It supplies the layout, fills in the
 * chapter name and the user's coin balance, and sends its two buttons either to the dialog's own
 * coin payment or to a rewarded ad. The ad path runs only for a logged-in user whose chapter
 * carries ad play info still under its limit. It loads and shows the ad through AdManager and,
 * once the reward is verified, posts an EventPayAdUnlock tagged with the host activity. configView
 * must run before onResume, which writes to the balance view that configView caches.
 */
package com.sina.anime.ui.dialog.pay.reader;

import android.view.View;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.control.cpm.ComicCpmRewardListener;
import com.sina.anime.rxbus.EventPayAdUnlock;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.utils.tu.PointLogCPMUtils;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.toast.ToastUtils;

public class ChapterAdPayManger extends ChapterPayManager {
    /**
     * Balance label cached by configView and rewritten on each onResume.
     */
    TextView mTextMobi;

    public ChapterAdPayManger(ChapterPayDialog dialog) {
        super(dialog);
        // A view event is logged as soon as the manager is built, before any layout exists.
        PointLogBuilder.upload("07050001");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chapter_pay_ad_lock;
    }

    @Override
    public void configView(View v) {
        mTextMobi = v.findViewById(R.id.tv_mobi);
        TextView tvChapterName = v.findViewById(R.id.tv_chapter_name);
        // The title comes from the same getChapterFist chapter that startAdLock later unlocks, so
        // both refer to one chapter.
        tvChapterName.setText(mChapterPayDialog.getChapterFist().chapter_name);
        v.findViewById(R.id.btn_ad).setOnClickListener(this::onAdLockClick);
        v.findViewById(R.id.btn_mobi).setOnClickListener(this::onMobiPayClick);
    }

    private void onAdLockClick(View v) {
        startAdLock();
    }

    private void onMobiPayClick(View v) {
        showMobiPay();
    }

    @Override
    void onResume(View v) {
        // This runs on every resume, so a login or recharge made outside the dialog shows up in
        // the balance the next time the dialog comes back.
        if (LoginHelper.isLogin()) {
            mTextMobi.setText("墨币余额：" + LoginHelper.getUserAllVcoin());
        } else {
            mTextMobi.setText("墨币余额：请登录后查看");
        }
    }

    @Override
    public void release() {
        // After this the manager holds no dialog, so every method that touches mChapterPayDialog
        // must not be called again.
        this.mChapterPayDialog = null;
    }

    public void showMobiPay() {
        // Hands over to the dialog's own coin payment and then logs the switch.
        mChapterPayDialog.showMobiPay(true, true);
        PointLogBuilder.upload("07050004");
    }

    public void startAdLock() {
        // The click is logged before the login check, so it is counted even when the user is sent
        // to log in instead.
        PointLogBuilder.upload("07050003");
        // checkLogin returns true when it has started the login flow; the ad is then not played on
        // this tap.
        if (checkLogin()) {
            return;
        }
        final BaseAndroidActivity activity = (BaseAndroidActivity) mChapterPayDialog.getActivity();
        final ChapterBean itemData = mChapterPayDialog.getChapterFist();
        if (itemData == null) {
            return;
        }
        // Without ad play info the tap does nothing at all: no toast and no ad.
        final CpmBean adPlayInfo = itemData.getAdPlayInfo();
        if (adPlayInfo != null) {
            // A spent quota shows a toast and stops before any ad is requested.
            if (!adPlayInfo.shouldShowCpm()) {
                ToastUtils.show("已达到播放上限");
                return;
            }
            PointLogCPMUtils.CPMPLay("2", adPlayInfo.receive_count, adPlayInfo.receive_limit, itemData.comic_id, itemData.chapter_id);
            // The vendor and slot come from cpm_type and android_adv_id. Both the listener and the
            // trailing arguments carry cpm_id and the chapter id.
            AdManager.createAd(adPlayInfo.cpm_type, adPlayInfo.android_adv_id).loadAndShow(mChapterPayDialog.getActivity(), new ComicCpmRewardListener(adPlayInfo.cpm_id, itemData.chapter_id) {
                @Override
                public void onAdError(Object o, AdErrorInfo error) {
                    // A null error carries no cause, so it is ignored without any toast.
                    if (error == null) {
                        return;
                    }
                    // With no ad to fill the slot the view counts as finished, so the chapter
                    // unlocks anyway.
                    if (error.isNoFillError()) {
                        onAdRewardVerify(null);
                        return;
                    }
                    // When the ad side reports its play limit, only a ReaderActivity host is told,
                    // with false; any other error is shown as a toast.
                    if (error.isRewardCallbackError()) {
                        //达到播放最大次数
                        if (activity instanceof ReaderActivity) {
                            ((ReaderActivity) activity).handleAdLockEvent(itemData, false);
                        }
                    } else {
                        ToastUtils.show(error.getMessage());
                    }
                }

                @Override
                public void onAdShow() {
                    PointLogCPMUtils.CPMVideoPlay(adPlayInfo.cpm_id);
                }

                @Override
                public void onAdClose(Object o) {
                    // Close is logged with the receive count and limit currently held in
                    // adPlayInfo; nothing in this listener changes them.
                    PointLogCPMUtils.CPMClose("2", adPlayInfo.receive_count, adPlayInfo.receive_limit,
                            itemData.comic_id, itemData.chapter_id, adPlayInfo.cpm_id);
                }

                @Override
                public void onAdRewardVerify(Object o) {
                    // The unlock is not applied here. It is broadcast on the RxBus tagged with the
                    // host activity's TAG. The no-fill branch above also reaches this point, with
                    // a null argument.
                    EventPayAdUnlock event = new EventPayAdUnlock(activity.getTAG());
                    event.sendRxBus();
                }
            }, adPlayInfo.cpm_id, itemData.chapter_id);
        }
    }
}

/*
 * Bottom-anchored dialog that offers the ways to unlock a comic chapter (VIP, coin purchase, ad,
 * share) and logs which one the user picks. newInstance packs the chapter, the share-progress
 * state and the lock flag into arguments, and configView reads them back to choose which option
 * rows are visible and to fill in the texts. onViewClicked passes each button to the
 * OnShareLockListenser and logs it through PointLogComicUtils. onDismiss logs a close with code
 * "3" unless dismiss() has set isClickClose. Until setOnShareLockListenser is called, the buttons
 * only log.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ShareLoackStatusBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.tortetor.common.utils.ClickUtils;

/**
 * @des 分享解锁
 */
public class ComicShareLockDialog extends BaseDialog {
    /**
     * The views below are filled in by ComicShareLockDialog_ViewBinding from the layout; they are
     * null before binding and after unbind.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tvDes)
    TextView mTvDes;
    @BindView(R.id.tvMobiNum)
    TextView mTvMobiNum;
    @BindView(R.id.clMobi)
    ConstraintLayout clMobi;
    @BindView(R.id.clVip)
    ConstraintLayout clVip;
    @BindView(R.id.clAdv)
    ConstraintLayout clAdv;
    @BindView(R.id.clShare)
    ConstraintLayout clShare;
    @BindView(R.id.vipBtn)
    TextView vipBtn;
    @BindView(R.id.advBtn)
    TextView advBtn;
    @BindView(R.id.mobiBtn)
    TextView mobiBtn;
    @BindView(R.id.shareBtn)
    TextView shareBtn;
    /**
     * Host context captured in onAttachToContext; the non-lock branch of configView needs it to
     * read a string resource.
     */
    private Context mContext;
    /**
     * Chooses between the two layouts configView builds: every unlock option the chapter allows
     * when true, or the hint text with VIP and possibly share when false.
     */
    private boolean isShareLock;
    private ChapterBean mChapterBean;
    /**
     * Share-progress state, which may be null; then the share button keeps its default text and
     * clicks log an empty share count.
     */
    private ShareLoackStatusBean mShareLoackStatusBean;
    private OnShareLockListenser onShareLockListenser;
    /**
     * Set by dismiss() so that onDismiss skips its close log for dismissals made through that
     * method.
     */
    private boolean isClickClose;

    /**
     * Arguments travel in a Bundle so they are restored with the fragment, so both beans must be
     * Serializable.
     */
    public static ComicShareLockDialog newInstance(ChapterBean chapterBean, ShareLoackStatusBean shareLoackStatusBean, boolean isLock) {

        Bundle args = new Bundle();
        args.putSerializable("ChapterBean", chapterBean);
        args.putSerializable("ShareLoackStatusBean", shareLoackStatusBean);
        args.putBoolean("isLock", isLock);
        ComicShareLockDialog fragment = new ComicShareLockDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.TouWeiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comic_share_lock;
    }

    @Override
    protected void configView(View view) {
        // Without arguments every field keeps its default, so mChapterBean is null and the dialog
        // closes at once.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mChapterBean = (ChapterBean) arguments.getSerializable("ChapterBean");
            mShareLoackStatusBean = (ShareLoackStatusBean) arguments.getSerializable("ShareLoackStatusBean");
            isShareLock = arguments.getBoolean("isLock");
        }
        // Later code reads the chapter without null checks, so nothing is configured without one.
        if (mChapterBean == null) {
            dismiss();
            return;
        }
        mTitle.setText(mChapterBean.chapter_name);
        if (isShareLock) {
            mTvDes.setText("本章节需要解锁，您可以通过多种方式解锁章节。");
            // The balance line shows only for coin-locked chapters; INVISIBLE rather than GONE
            // keeps its space in the layout.
            mTvMobiNum.setText("墨币余额：" + LoginHelper.getUserVcoin());
            mTvMobiNum.setVisibility(mChapterBean.isMobiLock() ? View.VISIBLE : View.INVISIBLE);
            // The button shows the default label when there is no status and "进度" with the
            // unlocked and needed counts once the share task exists (2 of 5 gives "进度2/5"). It
            // shows "去分享" when isNeedCreat says the task has not been started.
            String shareTips = "分享解锁";
            if (mShareLoackStatusBean != null) {
                if (!mShareLoackStatusBean.isNeedCreat) {
                    shareTips = "进度" + mShareLoackStatusBean.unlocked_num + "/" + mShareLoackStatusBean.unlock_need_num;
                } else {
                    shareTips = "去分享";
                }
            }
            shareBtn.setText(shareTips);
            // Each option row appears only when the chapter reports that kind of lock, so several
            // rows, or none, can show at once.
            clVip.setVisibility(mChapterBean.isVIPLock() ? View.VISIBLE : View.GONE);
            clAdv.setVisibility(mChapterBean.isAdvLock() ? View.VISIBLE : View.GONE);
            clMobi.setVisibility(mChapterBean.isMobiLock() ? View.VISIBLE : View.GONE);
            clShare.setVisibility(mChapterBean.isHelpShareLock() ? View.VISIBLE : View.GONE);
        } else {
            // In non-lock mode the VIP row always shows and the coin and ad rows are always
            // hidden; the share row shows only when isLockChapter is set.
            mTvMobiNum.setVisibility(View.INVISIBLE);
            mTvDes.setText(mContext.getResources().getString(R.string.comic_fristlook_hint));
            if (mChapterBean.isLockChapter) {
                clVip.setVisibility(View.VISIBLE);
                clMobi.setVisibility(View.GONE);
                clAdv.setVisibility(View.GONE);
                clShare.setVisibility(View.VISIBLE);
                String shareTips = "分享解锁";
                if (mShareLoackStatusBean != null) {
                    if (!mShareLoackStatusBean.isNeedCreat) {
                        shareTips = "进度" + mShareLoackStatusBean.unlocked_num + "/" + mShareLoackStatusBean.unlock_need_num;
                    } else {
                        shareTips = "去分享";
                    }
                }
                shareBtn.setText(shareTips);
            } else {
                clShare.setVisibility(View.GONE);
                clMobi.setVisibility(View.GONE);
                clAdv.setVisibility(View.GONE);
                clVip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    /**
     * One handler serves all four buttons. Each unlock path calls the listener if one is set and
     * then logs its own code, while the share button only calls the listener.
     */
    @OnClick({R.id.vipBtn, R.id.mobiBtn, R.id.advBtn, R.id.shareBtn})
    public void onViewClicked(View view) {
        // Ignores repeated taps that ClickUtils treats as too fast.
        if (ClickUtils.isFastClick())
            return;
        // The share count is logged as an empty string when there is no status or nothing is
        // unlocked yet; otherwise it is the decimal count, so 3 becomes "3".
        String shareNum = "";
        if (mShareLoackStatusBean != null) {
            if (mShareLoackStatusBean.unlocked_num != 0) {
                shareNum = mShareLoackStatusBean.unlocked_num + "";
            }
        }
        switch (view.getId()) {
            case R.id.vipBtn:
                if (onShareLockListenser != null) onShareLockListenser.openVip();
                PointLogComicUtils.shareLocdDialogClose("4", mChapterBean.comic_id, mChapterBean.chapter_id, shareNum);
                break;
            case R.id.mobiBtn:
                if (onShareLockListenser != null) onShareLockListenser.mobiBuy();
                PointLogComicUtils.shareLocdDialogClose("0", mChapterBean.comic_id, mChapterBean.chapter_id, shareNum);
                break;
            case R.id.advBtn:
                if (onShareLockListenser != null) onShareLockListenser.advLoack();
                PointLogComicUtils.shareLocdDialogClose("5", mChapterBean.comic_id, mChapterBean.chapter_id, shareNum);
                break;
            case R.id.shareBtn:
                if (onShareLockListenser != null) onShareLockListenser.shareLoack();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Close code "3" is logged only while isClickClose is false and a chapter is present.
        if (!isClickClose && mChapterBean != null) {
            String shareNum = "";
            if (mShareLoackStatusBean != null) {
                if (mShareLoackStatusBean.unlocked_num != 0) {
                    shareNum = mShareLoackStatusBean.unlocked_num + "";
                }
            }
            PointLogComicUtils.shareLocdDialogClose("3", mChapterBean.comic_id, mChapterBean.chapter_id, shareNum);
        }
    }

    @Override
    public void dismiss() {
        // Marks this close as made through dismiss(), which onDismiss checks before logging code
        // "3".
        super.dismiss();
        isClickClose = true;
    }

    public void setOnShareLockListenser(OnShareLockListenser onShareLockListenser) {
        this.onShareLockListenser = onShareLockListenser;
    }

    /**
     * Callbacks for the four unlock paths, one per button; onViewClicked does not dismiss the
     * dialog after calling them.
     */
    public interface OnShareLockListenser {
        void openVip();

        void mobiBuy();

        void advLoack();

        void shareLoack();
    }
}

/*
 * Runs the reader screen's timed prompts: a follow dialog when the reader leaves after switching
 * chapters or after urging an update, and a login dialog after about sixty seconds of reading.
 * startFavDialogTimer drives a one-second CountDownTimer whose ticks add to mTimerCount, and the
 * login dialog is queued when that count reaches MAX_LOGIN_TIME_COUNT. The ignore flags are shared
 * state that the public methods set to stop a dialog from showing again. Each dialog goes through
 * DialogQueue, which is first asked whether a dialog of the same class is already queued.
 */
package com.sina.anime.control;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.ReaderFollowDialog;
import com.sina.anime.ui.dialog.ReaderLoginDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.bean.statistic.PointLog;

public class ReaderTimerControler {
    private ReaderActivity mActivity;

    private int MAX_FAV_TIME_COUNT = 30;
    /**
     * Tick count at which the login dialog is due; with one tick per second this is about sixty
     * seconds of reading.
     */
    private int MAX_LOGIN_TIME_COUNT = 60;

    /**
     * Starts at 1, so showFollowDialogAfterClose stays silent until increaseSwitchChapterCount has
     * been called at least once.
     */
    private int switchChapterCount = 1;

    private CountDownTimer countDownTimer;
    /**
     * This class only ever sets these flags to true, except ignoreShowFavAfterUrge, which its
     * setter can turn back to false while an urge is running.
     */
    private boolean ignoreShowFavDialog;
    private boolean ignoreShowFavAfterUrge;
    private boolean ignoreShowFavAfter30Dialog;
    private boolean ignoreShowLoginAfter60Dialog;

    /**
     * Not reset when the timer is cancelled, so a restarted timer carries on counting: if the
     * timer is stopped at 40, the login check comes 20 ticks after it restarts.
     */
    private int mTimerCount = 0;

    public ReaderTimerControler(ReaderActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Follow is blocked if the comic is already followed, if either follow-ignore flag is set, if
     * the activity is gone or finishing, or if a follow request is still in flight.
     */
    private boolean canShowFollowAfter30Dialog() {

        if (isFav()) {
            return false;
        }

        if (ignoreShowFavDialog) {
            return false;
        }

        if (ignoreShowFavAfter30Dialog) {
            return false;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }

        //正在关注的话,等一等
        if (mActivity.isFavLoading) {
            return false;
        }

        return true;
    }

    private boolean canShowFollowAfterUrge() {
        if (isFav()) {
            return false;
        }

        if (ignoreShowFavAfterUrge) {
            return false;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }

        //正在关注的话,等一等
        if (mActivity.isFavLoading) {
            return false;
        }

        return true;
    }

    private boolean canShowLoginAfter60Dialog() {
        if (ignoreShowLoginAfter60Dialog) {
            return false;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }

        if (LoginHelper.isLogin()) {
            return false;
        }

        return true;
    }

    /**
     * Returns the controller held by the ReaderActivity behind this context, or null when the
     * context does not resolve to a reader screen.
     */
    public static ReaderTimerControler get(Context activity) {
        AppCompatActivity actvity = AppUtils.getActivity(activity);
        if (actvity instanceof ReaderActivity) {
            return ((ReaderActivity) actvity).mTimerControler;
        } else {
            return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    //逻辑区
    //----------------------------------------------------------------------------------------------
    public void cancelFavDialogTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Blocks both timed dialogs for the rest of this controller's life and stops any running
     * timer.
     */
    public void ignoreShowDialogAfterTimer() {
        ignoreShowFavAfter30Dialog = true;
        ignoreShowLoginAfter60Dialog = true;
        cancelFavDialogTimer();
    }

    public void ignoreShowFavAfterUrge(boolean ignore) {
        // The value is only stored while the footer reports an urge in progress; at other times
        // the call does nothing.
        if (ListReaderFooterData.get().isUrgeIng()) {
            this.ignoreShowFavAfterUrge = ignore;
        }
    }

    public void ignoreShowFavDialog() {
        this.ignoreShowFavDialog = true;
    }

    public void ignoreShowLoginAfter60Dialog() {
        this.ignoreShowLoginAfter60Dialog = true;
    }

    public void increaseSwitchChapterCount() {
        switchChapterCount++;
    }

    //切换章节超过1次，主动关闭时抛出
    public boolean showFollowDialogAfterClose() {
        // Returns true only when a follow dialog was requested, so the caller can tell whether the
        // close was intercepted.
        if (mActivity == null || mActivity.isPullOff() || isFav() || ignoreShowFavDialog || switchChapterCount <= 1) {
            return false;
        }
        showFollowDialog("01");
        return true;
    }

    //停留60s，抛出
    public void showLoginAfter60() {
        if (mActivity == null) {
            return;
        }
        //只抛一次，无论用户点了还是没点完成
        ignoreShowLoginAfter60Dialog();
        // Skips the add when a login dialog is already queued, so it is never stacked twice.
        if (!DialogQueue.getInstance().hasDialog(ReaderLoginDialog.class.getSimpleName())) {
            DialogQueueBundle bundle = new DialogQueueBundle(ReaderLoginDialog.newInstance())
                    .setIncludeActivity(ReaderActivity.class.getSimpleName());
            DialogQueue.getInstance().add(bundle).show();
        }

    }

    //催更后，抛出
    public void showFollowAfterUrge() {
        if (mActivity == null || mActivity.isPullOff() || !canShowFollowAfterUrge()) {
            return;
        }
        showFollowDialog("03");
    }

    public void startFavDialogTimer() {
        // The timer is only needed while at least one of the two timed dialogs can still appear.
        if (!canShowFollowAfter30Dialog() && !canShowLoginAfter60Dialog()) {
            return;
        }

        // The login point has already passed, so a new timer would have nothing to do.
        if (mTimerCount >= MAX_LOGIN_TIME_COUNT) {
            return;
        }

        // Only one timer runs at a time; calling start again while it runs neither restarts it nor
        // resets the count.
        if (countDownTimer == null) {
            // A 65-second window with one-second ticks gives enough ticks to reach 60 even when
            // counting starts from zero.
            countDownTimer = new CountDownTimer(65 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    mTimerCount++;
                    // Checked again at the moment of showing, since the user may have logged in or
                    // dismissed the prompt while the timer ran.
                    if (mTimerCount == MAX_LOGIN_TIME_COUNT && canShowLoginAfter60Dialog()) {
                        showLoginAfter60();
                    }
                }

                @Override
                public void onFinish() {

                }
            };

            countDownTimer.start();
        }
    }

    private void showFollowDialog(String from) {

        if (mActivity == null) {
            return;
        }

        //关闭类型的下次不再弹了,其他推荐类型追看时间,还弹
        if (from != "03") {
            ignoreShowFavDialog = true;
        }
        // Both sources end the timed follow check, because canShowFollowAfter30Dialog returns
        // false from here on.
        ignoreShowFavAfter30Dialog = true;
        String comicId = mActivity.mComicId;
        Chapter chapter = mActivity.getCurChapter();
        String chapterId = chapter == null ? "" : chapter.chapter_id;

        // The statistic is sent on every call, even when an identical follow dialog is already
        // queued and no new one is added.
        PointLog.upload(new String[]{"comic_id", "chapter_id", "type"}, new String[]{comicId, chapterId, from}, "99", "060", "003");


        if (!DialogQueue.getInstance().hasDialog(ReaderFollowDialog.class.getSimpleName())) {
            ReaderFollowDialog readerFollowDialog = ReaderFollowDialog.newInstance(comicId, chapterId, from);
            DialogQueueBundle queueBundle = new DialogQueueBundle(readerFollowDialog)
                    .setIncludeActivity(ReaderActivity.class.getSimpleName());
            DialogQueue.getInstance().add(queueBundle).show();
        }
    }

    private boolean isFav() {
        // A null activity counts as not followed.
        return mActivity != null && mActivity.isFollowed();
    }
}

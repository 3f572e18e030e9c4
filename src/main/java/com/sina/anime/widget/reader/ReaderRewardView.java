/*
 * Shows a reading-reward banner in the reader that counts down the seconds left until the next
 * unfinished read-time credit task is met, then reports the accumulated reading time to the server
 * to claim it. notifyReaderStart marks reading as started and begins a once-per-second loop, in
 * which startCountDown re-posts mRunnable on the text view; notifyReadStop cancels the loop and
 * reports the elapsed time. The shared credit state is the MyCreditBean held by
 * ListReaderFooterData: its today_comic_read_time plus the locally tracked seconds decide when a
 * task is due, and each successful report removes the tasks it satisfies. checkAcrossDay discards
 * local counters when the local day changes.
 */
package com.sina.anime.widget.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.R;
import com.sina.anime.bean.credit.CreditItemBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.Iterator;
import java.util.TimeZone;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderRewardView extends ConstraintLayout {

    TextView mTextView;

    private ReaderActivity readerActivity;
    private boolean started;
    private long readStartDay;
    /**
     * Milliseconds in one day, 86,400,000, used by the local-midnight arithmetic in
     * checkAcrossDay.
     */
    private long oneDay = 24 * 60 * 60 * 1000;

    private boolean closed = false;

    private UserRequest mUserService;
    private boolean isRequesting;
    private String mComicId;
    /**
     * Seconds read but not yet confirmed by the server; mReadStartTime is the wall-clock
     * millisecond from which further reading is counted.
     */
    private int mReadDuration;
    private long mReadStartTime;


    public ReaderRewardView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReaderRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        // The context must resolve to a ReaderActivity, because the cast and getComicId run during
        // construction.
        readerActivity = (ReaderActivity) AppUtils.getActivity(getContext());

        inflate(getContext(), R.layout.view_reader_reward, this);

        mTextView = findViewById(R.id.tv);
        mComicId = readerActivity.getComicId();

        mUserService = new UserRequest(null);

        View close = findViewById(R.id.imgClose);
        close.setOnClickListener(this::closeBanner);
    }

    /**
     * closed is never reset, so once the user closes the banner, updateVisible keeps it GONE for
     * the life of this view.
     */
    private void closeBanner(View view) {
        closed = true;
        updateVisible();
    }

    /**
     * The loop is stopped first so no tick runs mid-report, and the day check may reset the
     * counters before they are reported; started is cleared so a later startCountDown only
     * refreshes visibility instead of restarting the loop.
     */
    public void notifyReadStop() {
        stopCountDown();
        checkAcrossDay();
        addReadDuration(false);
        started = false;
    }

    /**
     * Folds the seconds since mReadStartTime into mReadDuration, restarts the window and reports
     * the total. Example: mReadDuration 30 and 45.9 s elapsed gives 30 + 45 = 75, since integer
     * division drops the fraction. While a report is in flight the call returns before touching
     * mReadStartTime, so that time is counted on the next call.
     */
    private void addReadDuration(boolean receiveAward) {
        if (!LoginHelper.isLogin()) {
            return;
        }
        if (isRequesting) {
            return;
        }
        mReadDuration += (System.currentTimeMillis() - mReadStartTime) / 1000;
        mReadStartTime = System.currentTimeMillis();
        final int finalDuration = mReadDuration;
        if (finalDuration <= 0) {
            return;
        }
        isRequesting = true;
        if (receiveAward) {
            mTextView.setText("");
        }
        mUserService.reportReadTime(finalDuration, new ParserSubscriber<WelfareCreditBean>(null) {
            @Override
            protected void onSuccess(@NonNull WelfareCreditBean result, CodeMsgBean codeMsgBean) {
                isRequesting = false;
                WelfareCreditDialogShowHelper.showCreditDialog(result, 0, "");
                DetailyWelfareLogHelper.getInstance().upDataReadTime(finalDuration, mComicId);
                // The server call and the welfare log have already run at this point; only the
                // local UI and cache updates are skipped once the activity is gone.
                if (AppUtils.getActivity(ReaderRewardView.this.getContext()) == null
                        || AppUtils.getActivity(ReaderRewardView.this.getContext()).isFinishing()) {
                    return;
                }
                MyCreditBean myCreditBean = ListReaderFooterData.getMyCreditBean();
                if (myCreditBean != null) {
                    myCreditBean.today_comic_read_time += finalDuration;
                    // Drops every task whose threshold the new total reaches. Example: a total of
                    // 540 with tasks at 300 and 600 removes 300 and keeps 600.
                    Iterator<CreditItemBean> iterator = myCreditBean.mReadUndoneItems.iterator();
                    while (iterator.hasNext()) {
                        CreditItemBean next = iterator.next();
                        if (next.read_time <= myCreditBean.today_comic_read_time) {
                            iterator.remove();
                        }
                    }
                }
                // The reported seconds are now part of today_comic_read_time, so they are taken
                // out of the local pending count to avoid counting them twice.
                mReadDuration -= finalDuration;
                if (receiveAward) {
                    if (result.hasWelfare()) {
                        mTextView.setText("");
                    } else {
                        ToastUtils.showShort("");
                        ListReaderFooterData.requestMyCredit(readerActivity);
                    }
                }
                // Resumes the countdown against whichever undone task is now first.
                startCountDown();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                isRequesting = false;
                // In award mode the banner becomes clickable so the user can retry by hand;
                // mReadDuration still holds the unreported seconds for that next attempt.
                if (receiveAward) {
                    mTextView.setText("");
                    setOnClickListener(this::restartCountDown);//清空文字，让用户手动点击再去领取
                    ToastUtils.showShort(e.getMessage());
                }
            }

            private void restartCountDown(View view) {
                startCountDown();
            }
        });
    }

    /**
     * Resetting the start time means time spent while stopped is not counted.
     */
    public void notifyReaderStart() {
        started = true;
        mReadStartTime = System.currentTimeMillis();
        startCountDown();
    }


    public void updateVisible() {
        if (!hasUndoneCredit() || ReaderSetting.getSwitch(ReaderSetting.Switch.VCOIN) || closed) {//没有任务或阅读器设置隐藏，则隐藏view
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * One countdown tick; startCountDown posts it again each second while the task is not yet due.
     */
    private Runnable mRunnable = () -> {
        runCountDown();
    };

    private void runCountDown() {
        startCountDown();
    }

    /**
     * readStartDay is local midnight in epoch milliseconds, computed with the raw offset only (no
     * daylight saving). Example: at UTC+8, now + 28,800,000 modulo oneDay gives the milliseconds
     * since local midnight, which are subtracted from now. The first call only records the day;
     * once more than a day has passed since that midnight, the window restarts at the new
     * midnight, pending seconds are discarded, the cached credit is cleared and the banner hides.
     */
    private void checkAcrossDay() {
        long now = System.currentTimeMillis();
        if (readStartDay == 0L) {
            long temp = now + TimeZone.getDefault().getRawOffset();
            readStartDay = now - temp % oneDay;
        } else if (now - readStartDay > oneDay) {
            long temp = now + TimeZone.getDefault().getRawOffset();
            readStartDay = now - temp % oneDay;
            mReadStartTime = readStartDay;
            mReadDuration = 0;
            ListReaderFooterData.clearMyCreditBean();
            setVisibility(GONE);
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds, omitting the hour part when it is zero.
     * Example: 3725 gives 1 h, 2 min, 5 s.
     */
    private String getCountDownText(CreditItemBean item, int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour < 10 ? "" : "");
            sb.append(hour);
            sb.append("");
        }
        sb.append(minute < 10 ? "" : "");
        sb.append(minute);
        sb.append("");

        sb.append(second < 10 ? "" : "");
        sb.append(second);
        return sb.toString();
    }

    private boolean hasUndoneCredit() {
        MyCreditBean myCreditBean = ListReaderFooterData.getMyCreditBean();
        return myCreditBean != null && !myCreditBean.mReadUndoneItems.isEmpty();
    }

    private boolean shouldCountDown() {
        return started && hasUndoneCredit();
    }

    /**
     * Each tick recomputes the remaining time from the clock instead of decrementing a counter.
     * The order of steps matters: the day check can reset counters, removing the pending tick
     * prevents a double loop, and the visibility update reflects the current tasks.
     */
    private void startCountDown() {
        checkAcrossDay();
        stopCountDown();
        updateVisible();
        if (shouldCountDown()) {
            MyCreditBean myCreditBean = ListReaderFooterData.getMyCreditBean();
            CreditItemBean creditItemBean = myCreditBean.mReadUndoneItems.get(0);
            // Seconds in the current window plus the seconds not yet reported.
            int time = (int) ((System.currentTimeMillis() - mReadStartTime) / 1000);
            time += mReadDuration;
            //是否符合领取积分的条件
            if (myCreditBean.today_comic_read_time + time >= creditItemBean.read_time) {
                mTextView.setText("");
                // No tick is re-posted here; the loop resumes from the report's onSuccess.
                addReadDuration(true);
            } else {
                mTextView.setText(getCountDownText(creditItemBean, (creditItemBean.read_time - myCreditBean.today_comic_read_time - time)));
                mTextView.postDelayed(mRunnable, 1000);
            }
        }
    }

    /**
     * Also removes the retry click listener set on a failed award report.
     */
    private void stopCountDown() {
        mTextView.removeCallbacks(mRunnable);
        setOnClickListener(null);//停止倒计时时，退出点击事件
    }

}

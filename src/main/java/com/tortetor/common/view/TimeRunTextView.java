/*
 * Shows a countdown in a TextView, updated once per second. A start call turns milliseconds into
 * hours, minutes and seconds held in fields. A java.util.Timer then runs a task every 1000 ms on
 * its own thread; each run formats the current time, steps it back one second and posts the text
 * through a Handler to be set on the view. Those fields are shared between the timer thread and
 * callers, so every access to them happens under the view's monitor. Restarting, cancelling or
 * detaching stops the running timer, and a listener hears when ticking starts and when it reaches
 * zero.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时
 */
public class TimeRunTextView extends AppCompatTextView {
    public TimeRunTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the format in tick: 1 gives 时/分/秒 units, 3 gives minutes:seconds, and any other value,
     * including this default of 2, gives hours:minutes:seconds.
     */
    private int displayMode = 2;//显示模式
    //把计时线程算好的文字交给Handler显示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the thread whose Looper was current when the view was built, since the
            // Handler was made without one; splStr is read here, so a new prefix shows from the
            // next tick.
            String content = (String) msg.obj;
            setText(splStr + content);
        }
    };

    private Timer timer;
    private TimerTask timerTask;
    private long hours;
    private long minutes;
    private long seconds;

    /**
     * Called only from the timer task while it holds the view's lock; it formats the time before
     * stepping it back, so the first run shows the full starting value.
     */
    private void tick() {
        String hourStr;
        String minuteStr;
        String secondStr;

        // Values below 10 get a leading zero; hours of 100 or more print all their digits.
        if (hours < 10) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }
        if (minutes < 10) {
            minuteStr = "0" + minutes;
        } else {
            minuteStr = minutes + "";
        }
        if (seconds < 10) {
            secondStr = "0" + seconds;
        } else {
            secondStr = seconds + "";
        }

        String content;
        switch (displayMode) {
            case 1://00时00分00秒
                content = hourStr + "时" + minuteStr + "分" + secondStr + "秒";
                break;
            case 3://00:00
                // Hours are dropped here, so 1 h 2 min 5 s shows as 02:05.
                content = minuteStr + ":" + secondStr;
                break;
            default://00:00:00
                content = hourStr + ":" + minuteStr + ":" + secondStr;
                break;
        }

        // At zero the fields stay unchanged; otherwise a zero borrows from the next unit, e.g.
        // 1:00:00 becomes 0:59:59.
        if (seconds == 0 && minutes == 0 && hours == 0) {
            Log.e("mcy--", "时间结束");
        } else {
            if (seconds == 0) {
                if (minutes == 0) {
                    hours--;
                    minutes = 59;
                } else {
                    minutes--;
                }
                seconds = 59;
            } else {
                seconds--;
            }
        }

        // The timer thread must not touch the view, so the text travels in a pooled Message to the
        // Handler.
        Message message = Message.obtain();
        message.obj = content;
        handler.sendMessage(message);
    }

    /**
     * Rounds up to whole seconds: 3,661,500 ms gives 3662 s, split into 1 h, 1 min and 2 s, and 1
     * ms gives 1 s.
     */
    private synchronized void startTicking(long cdTime) {
        cancelTimer();

        long ceil = (long) Math.ceil(cdTime / 1000.0);
        hours = ceil / 3600;
        minutes = ceil % 3600 / 60;
        seconds = ceil % 60;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Locks the same monitor as the synchronized methods; a run left waiting while
                    // a restart replaced timerTask sees it is stale and cancels itself, so it
                    // cannot step the new countdown.
                    synchronized (TimeRunTextView.this) {
                        if (timerTask != this) {
                            cancel();
                            return;
                        }
                        if (hours + minutes + seconds > 0) {
                            tick();
                        } else {//到点了，通知结束并停止计时
                            // At zero one last tick still posts the zero display before onTimeEnd
                            // fires and the timer is released.
                            tick();
                            if (timeListener != null) {
                                timeListener.onTimeEnd();
                            }
                            if (timerTask == this) {
                                releaseTimer();
                            }
                        }
                    }
                }
            };
        }
        // The first run fires at once, then every 1000 ms; onTimeStart is called on the caller's
        // thread after scheduling, still under the lock.
        timer.schedule(timerTask, 0, 1000);
        if (timeListener != null) {
            timeListener.onTimeStart();
        }
    }

    /**
     * Drops both the task and the Timer so the next start builds fresh ones, since a cancelled
     * Timer cannot schedule again.
     */
    public synchronized void cancelTimer() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-positive durations are ignored: no timer starts and no listener is called.
     */
    public void startCountdown(long cdTime, int displayMode) {
        if (cdTime <= 0) {
            return;
        }
        this.startCountdownOrDays(cdTime, displayMode, false);
    }

    /**
     * With isShowDay set and more than one day left, shows the day count rounded up instead of
     * ticking: 129,600,000 ms (1.5 days) shows 2天, and exactly 172,800,000 ms also shows 2天. Any
     * running timer is cancelled first in every branch.
     */
    public void startCountdownOrDays(long cdTime, int displayMode, boolean isShowDay) {
        this.displayMode = displayMode;
        cancelTimer();
        if (isShowDay) {
            if (cdTime > 3600 * 24 * 1000) {
                //按天显示
                setText(splStr + (cdTime % (3600 * 24 * 1000) > 0 ? (cdTime / (3600 * 24 * 1000) + 1) : (cdTime / (3600 * 24 * 1000))) + "天");
            } else {
                // Negative times are clamped to 0, which shows zeros on the first run and ends at
                // once.
                startTicking(Math.max(0, cdTime));
            }
        } else {
            startTicking(Math.max(0, cdTime));
        }
    }

    /**
     * Also called from inside the task when it reaches zero; a Timer may be cancelled from its own
     * task, which lets its thread end.
     */
    public synchronized void releaseTimer() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer posts text to a view that has left the window.
        cancelTimer();
    }

    private String splStr = "";

    public void setSplStr(String splStr) {
        this.splStr = splStr;
    }

    private TimeListener timeListener;

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public interface TimeListener {
        public void onTimeStart();

        public void onTimeEnd();
    }
}

/*
 * Shows a floating badge that counts down to the egg end time held in ColorEggsHelper and opens
 * the egg dialog when tapped. show() checks that deadline before it makes the view visible: a
 * deadline that has already passed restarts the egg timing and drops the egg info without showing
 * anything. When the countdown ends, the view hides and does the same reset, but only while the
 * foreground activity is a ReaderActivity. Tapping hides the view, cancels the timer and then
 * opens the dialog.
 */
package com.sina.anime.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.view.TimeRunTextView;

public class EggFloatView extends ConstraintLayout {
    private InkImageView eggBtn;
    private TimeRunTextView textTimer;
    /**
     * Kept so the click and timer callbacks can later reach the host activity.
     */
    private Context context;

    public EggFloatView(Context context) {
        this(context, null);
    }

    public EggFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EggFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children are added to this view and the returned
        // view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_egg_float, this, true);
        eggBtn = view.findViewById(R.id.eggBtn);
        textTimer = view.findViewById(R.id.textTimer);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开彩蛋对话框
                setVisibility(GONE);
                textTimer.cancelTimer();
                // The cast requires the host activity to be a BaseActivity, otherwise it throws
                // ClassCastException.
                ColorEggsHelper.getInstance().showEggDiaolg((BaseActivity) AppUtils.getActivity(context), "", ColorEggsHelper.getInstance().getEgginfoBean());
            }
        });
    }

    public void show() {
        // Returning early keeps repeated calls from restarting the countdown or replacing the
        // listener while the badge is on screen.
        if (getVisibility() == VISIBLE) {
            return;
        }

        // The end time is compared against elapsedRealtime, a clock counted from boot, so changing
        // the wall clock does not move the deadline.
        if (SystemClock.elapsedRealtime() >= ColorEggsHelper.getInstance().readFloatRealEndTime) {
            //更新彩蛋时间
            ColorEggsHelper.getInstance().startTime();
            ColorEggsHelper.getInstance().deleteEggInfo();
            return;
        }

        setVisibility(VISIBLE);
        // The countdown gets the remaining milliseconds; an end time of 100000 checked at 40000
        // runs for 60000 ms.
        textTimer.startCountdown(ColorEggsHelper.getInstance().readFloatRealEndTime - SystemClock.elapsedRealtime(), 3);

        textTimer.setTimeListener(new TimeRunTextView.TimeListener() {
            @Override
            public void onTimeEnd() {
                //彩蛋时间结束
                AppUtils.getActivity(context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If another activity is in front, nothing is hidden or reset here.
                        if ((AppManager.getAppManager().currentActivity() instanceof ReaderActivity)) {
                            setVisibility(GONE);
                            ColorEggsHelper.getInstance().deleteEggInfo();
                            ColorEggsHelper.getInstance().startTime();
                        }
                    }
                });

            }

            @Override
            public void onTimeStart() {

            }
        });
    }

}

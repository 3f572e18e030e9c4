/*
 * A small floating red-packet button with a countdown. setData works out how much of the packet's
 * display time is left for its page type, loads the image, starts the timer and shows the view.
 * When the timer ends, a handler message clears the stored state for that page type and hides the
 * view. Tapping opens a dialog through the dialog queue and hides the button. A null bean, or a
 * call to clearOldData, stops the timer and hides the view.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.ui.dialog.pay.RedPackageDialog;
import com.sina.anime.utils.pay.ShareRedPkgUtils;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.TimeRunTextView;

import app.image.ImageLoader;

@SuppressWarnings("all")
public class RedPackageView extends FrameLayout {
    private InkImageView inkImageView;
    private TimeRunTextView timeRunTextView;
    private RedPackageBean redPackageBean;

    public RedPackageView(@NonNull Context context) {
        this(context, null);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                timeRunTextView.cancelTimer();

                // Drops the saved order number and stores 0 as the start time, so the next setData
                // for this page type starts a full countdown.
                ShareRedPkgUtils.removeOrderNum(redPackageBean.page_type);
                ShareRedPkgUtils.initTime(redPackageBean.page_type, 0L);
                setVisibility(View.GONE);
            }
        }
    };

    private void onRedPackageClick(RedPackageBean redPackageBean, View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The flag is cleared on the same bean object this view holds, before that bean is handed
        // to the dialog.
        redPackageBean.isAfterRecharge = false;
        RedPackageDialog dialog = RedPackageDialog.newInstance(redPackageBean);
        DialogQueue.getInstance().add(dialog).show();
        setVisibility(View.GONE);
    }

    private void initView(Context context) {
        View redPackageView = LayoutInflater.from(context).inflate(R.layout.layout_red_pkg_small, this, true);

        this.inkImageView = (InkImageView) redPackageView.findViewById(R.id.luckyBtn);
        this.timeRunTextView = (TimeRunTextView) redPackageView.findViewById(R.id.textTimer);
    }

    /**
     * Cancels the countdown and removes any pending end message, so the end cleanup cannot run
     * after the view has been reset.
     */
    public void clearOldData() {
        timeRunTextView.cancelTimer();
        handler.removeMessages(100);
        setVisibility(View.GONE);
    }

    public void setData(RedPackageBean redPackageBean) {
        this.redPackageBean = redPackageBean;
        if (redPackageBean != null) {
            long initTime = ShareRedPkgUtils.getInitTime(redPackageBean.page_type);
            long delayTime = redPackageBean.show_time_remain * 1000L;
            long runDelayTime = SystemClock.elapsedRealtime() - initTime;
            // Remaining time in ms. A stored start of 0 means the full show_time_remain; otherwise
            // the time since that start, on the elapsedRealtime clock, is subtracted. With
            // show_time_remain 60 and a start 15000 ms ago, 60000 − 15000 = 45000 ms. Once past
            // the end, the result clamps to 0.
            long time = initTime == 0 ? delayTime : delayTime - runDelayTime;
            time = Math.max(0, time);
            ImageLoader.loadSimple(getContext(), redPackageBean.package_float_img, R.mipmap.icon_mobi_red_pck_holder,
                    inkImageView);

            // Stops any countdown left from an earlier setData before starting the new one.
            timeRunTextView.cancelTimer();
            timeRunTextView.startCountdown(time, 4);
            timeRunTextView.setTimeListener(new TimeRunTextView.TimeListener() {
                @Override
                public void onTimeStart() {

                }

                @Override
                public void onTimeEnd() {
                    handler.sendEmptyMessage(100);
                }
            });
            setVisibility(View.VISIBLE);

            // Replaces any earlier listener; the lambda keeps the bean passed to this call.
            this.setOnClickListener(v -> {
                onRedPackageClick(redPackageBean, v);
            });
        } else {
            clearOldData();
        }
    }
}

/*
 * Shows a reader footer strip with a shortened chapter title, a battery icon with its percentage,
 * and a network label. While the view is attached it listens for battery-change broadcasts and
 * network-change callbacks. Each battery event stores the new percentage in power and repaints
 * both the text and the icon, while network events only repaint the text. A one-shot delayed
 * runnable refreshes the text once shortly after attachment, and detaching unregisters both
 * receivers and cancels that runnable.
 */
package com.sina.anime.widget.reader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.view.BatteryView;
import com.sina.app.comicreader.utils.NetworkBroadcastReceiver;
import com.tortetor.common.utils.NetworkUtils;

public class ReaderBatteryFloatView extends LinearLayout {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.battery)
    BatteryView mBattery;

    @BindView(R.id.network_text)
    TextView network_text;
    @BindView(R.id.battery_text)
    TextView battery_text;

    private BroadcastReceiver mBroadcastReceiver;
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Percentage shown until the first battery broadcast arrives; both updateOtherText and
     * updateBatteryView read it.
     */
    private int power = 100;//默认百分之百电量。

    public ReaderBatteryFloatView(Context context) {
        this(context, null);
    }

    public ReaderBatteryFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderBatteryFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.include_reader_float_bottom_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = findViewById(R.id.title);
        mBattery = findViewById(R.id.battery);
        // Binding after the explicit lookups also fills network_text and battery_text, which are
        // only assigned through the annotations.
        ButterKnife.bind(this, this);
    }

    private void registBatteryReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                float current = intent.getIntExtra("level", 0);//获得当前电量
                float total = intent.getIntExtra("scale", 0);//获得总电量
                // Float division turns level and scale into a percentage, e.g. level 50 of scale
                // 100 gives 0.5 * 100 = 50; the int cast truncates any fraction, so 1 of 3 shows
                // 33.
                power = (int) (current / total * 100);
                updateOtherText();
                updateBatteryView();
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
        // current level right away instead of waiting for the next change.
        getContext().registerReceiver(mBroadcastReceiver, filter);
    }

    private void registNetReceiver() {
        mNetworkBroadcastReceiver = NetworkBroadcastReceiver.registerReceiver(getContext(), new NetworkBroadcastReceiver.Callback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateOtherText();
            }
        });
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registNetReceiver();
        registBatteryReceiver();
        // Fills in the network and battery text one second after attachment, in case no broadcast
        // has arrived yet; the runnable does not repost itself.
        postDelayed(mRunnable,1000);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any failure while unregistering is swallowed so that removeCallbacks below still runs.
        try {
            getContext().unregisterReceiver(mBroadcastReceiver);
            getContext().unregisterReceiver(mNetworkBroadcastReceiver);
        } catch (Throwable throwable) {
        }
        removeCallbacks(mRunnable);
    }

    /**
     * 设置当前的章节标题
     *
     * @param defaultTitle
     * @param currentPage
     */
    public void setCurrentChapter(ChapterBean defaultTitle, int currentPage) {
        if (defaultTitle == null || TextUtils.isEmpty(defaultTitle.chapter_name)) {
            mTitle.setText(null);
        } else {
            String title = defaultTitle.chapter_name;
            // Names longer than five characters are cut to their first five plus an ellipsis, e.g.
            // a seven-character name becomes five characters followed by "...".
            if (title.length() > 5) {
                title = title.substring(0, 5) + "...";
            }
            mTitle.setText(title);
        }
    }

    private void updateBatteryView() {
        mBattery.setPower(power);
    }

    @SuppressLint("SetTextI18n")
    private void updateOtherText() {
        StringBuilder result = new StringBuilder();
        int networkState = NetworkUtils.getNetworkType();
        // Codes 2 and 3 share the same label, and any code without its own case falls through to
        // the offline text; every label starts with a space.
        switch (networkState) {
            case 1: //wifi
                result.append(" WiFi");
                break;
            case 3:
                result.append(" E");
                break;
            case 2:
                result.append(" E");
                break;
            case 4:
                result.append(" 4G");
                break;
            default:
                result.append(" 离线");
                break;
        }
        network_text.setText(result.toString());
        battery_text.setText(power + "% ");
    }

    /**
     * Assigned as a field initializer, so it already exists when onAttachedToWindow posts it.
     */
    Runnable mRunnable = () -> updateOtherText();
}

/*
 * Builds one equal-width column per day. Each column is a centred TextView with the date (or 今天
 * when state is 1) above the reward, coloured by whether the day is signed, is today or is later.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.bean.sign.DayItem;

/**
 * 七天签到条：每天一列，上面是日期（今天显示“今天”），下面是当天的奖励；已签的、今天的、以后的颜色不同
 */
public class SignDayLayout extends LinearLayout {

    public SignDayLayout(Context context) {
        this(context, null);
    }

    public SignDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDays(DayItem[] days) {
        // Each call rebuilds the row from scratch; a null array just clears it, and null entries
        // are skipped.
        removeAllViews();
        if (days == null) {
            return;
        }
        for (DayItem day : days) {
            if (day == null) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            String date = day.state == 1 ? "今天" : (day.dateStr == null ? "" : day.dateStr);
            // Coins are shown when positive, otherwise the credit is shown: vcoin 0 with credit 5
            // gives "+5".
            String reward = day.vcoin > 0 ? "+" + day.vcoin + "墨币" : "+" + day.credit;
            view.setText(date + "\n" + reward);
            // A signed day keeps the signed colour even when it is today.
            if (day.isSigned) {
                view.setTextColor(Color.parseColor("#FF6680"));
            } else if (day.state == 1) {
                view.setTextColor(Color.parseColor("#333333"));
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                view.setTextColor(Color.parseColor("#999999"));
            }
            // Zero width with weight 1 splits the row equally among the days.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

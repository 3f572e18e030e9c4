/*
 * A level badge in bold italic that shows the level only when it is all digits and hides itself
 * otherwise.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 用户等级角标，显示“Lv”加等级；没有等级时隐藏
 */
public class UserLevelView extends AppCompatTextView {

    /**
     * Kept from the last initLevelView call so callers can read it back; the view itself never
     * uses it.
     */
    private String mFromTag;

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
    }

    /**
     * @param fromTag 所在页面/条目，用于区分来源
     * @param level   等级，如 "3"
     */
    public void initLevelView(Context context, String fromTag, String level) {
        mFromTag = fromTag;
        // "3" shows Lv3, while null, "" or "3a" hide the badge.
        if (TextUtils.isEmpty(level) || !TextUtils.isDigitsOnly(level)) {
            setVisibility(GONE);
            return;
        }
        setText("Lv" + level);
        setVisibility(VISIBLE);
    }

    public String getFromTag() {
        return mFromTag;
    }
}

/*
 * A text view that shows a membership badge and starts hidden. Both setters read a SvipInfo and
 * apply the same rules: an active member shows the badge unselected, an expired member shows it
 * selected, and null or any other case hides it.
 */
package com.sina.anime.widget.svipVp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sina.anime.bean.svip.SvipInfo;

/***
 * 会员Logo
 */
public class SuperVipLogoView extends AppCompatTextView {

    public SuperVipLogoView(Context context) {
        this(context, null);
    }

    public SuperVipLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays hidden until a setter receives an active or expired member.
        setVisibility(View.GONE);
    }

    public void setMineVipState(SvipInfo svipInfo) {
        if (svipInfo == null) {
            setVisibility(View.GONE);
        } else if (svipInfo.isVip()) {
            setSelected(false);
            setVisibility(VISIBLE);
        } else if (svipInfo.isOverdueVip()) {
            setSelected(true);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }


    public void setNormalState(SvipInfo svipInfo) {
        if (svipInfo == null) {
            setVisibility(View.GONE);
        } else if (svipInfo.isVip()) {
            setSelected(false);
            setVisibility(VISIBLE);
        } else if (svipInfo.isOverdueVip()) {
            setSelected(true);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}

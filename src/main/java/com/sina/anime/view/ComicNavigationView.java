/*
 * A LinearLayout that inflates layout_comic_navigation and uses the first four children of its
 * container as navigation items. setTextsAndIcons gives each item a label and a top icon, makes it
 * visible, and sends clicks with the item's index to the NavClickListener. ClickUtils.isFastClick
 * drops rapid repeat clicks. All constructors lead to the three-argument one.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.tortetor.common.utils.ClickUtils;

/**
 * 漫画页面Tag
 */
public class ComicNavigationView extends LinearLayout {

    public interface NavClickListener {
        void navigationClick(int oder);
    }

    private Context context;

    private String[] mNames;
    private int[] mIcons;

    private LinearLayout container;

    private NavClickListener mListener;

    public void setListener(NavClickListener mListener) {
        this.mListener = mListener;
    }

    private int length = 4;
    /**
     * The array is sized by the starting value of length, 4, when the view is created.
     */
    private TextView[] mTexts = new TextView[length];

    public void setTextsAndIcons(String[] names, int[] icons) {
        mNames = names;
        mIcons = icons;
        // Uses the shorter of the two arrays, so 3 names and 5 icons fill items 0 to 2.
        length = names.length < icons.length ? names.length : icons.length;

        for (int i = 0; i < length; i ++) {
            mTexts[i].setText(mNames[i]);
            Drawable drawable= getResources().getDrawable(mIcons[i]);
            // setCompoundDrawables draws nothing unless the bounds are set, so the icon is sized
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTexts[i].setCompoundDrawables(null, drawable, null, null);
            mTexts[i].setVisibility(View.VISIBLE);

            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            mTexts[i].setOnClickListener(v -> onNavItemClick(index, v));
        }
    }

    private void onNavItemClick(int index, View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (mListener != null) {
            mListener.navigationClick(index);
        }
    }

    public ComicNavigationView(Context context) {
        this(context, null);
    }

    public ComicNavigationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_comic_navigation, this, true);
        container = findViewById(R.id.container);

        for (int i = 0; i < length; i ++) {
            // Each of these container children must be a TextView, or the cast fails.
            mTexts[i] = (TextView) container.getChildAt(i);
        }
    }
}

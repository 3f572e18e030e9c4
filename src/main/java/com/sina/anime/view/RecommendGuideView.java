/*
 * A one-time guide overlay. It inflates its layout into itself, moves the first guide item down
 * past the status bar and a tab row, and hides itself when tapped anywhere. showMainGuide makes it
 * visible only while a stored preference flag is unset, and then sets that flag, so later calls
 * leave the visibility unchanged.
 */
package com.sina.anime.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.anime.R;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;

@SuppressWarnings("all")
public class RecommendGuideView extends FrameLayout {

    public RecommendGuideView(Context context) {
        this(context, null);
    }

    public RecommendGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void dismissGuide(View guide) {
        this.setVisibility(GONE);
    }

    void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // covers the whole overlay.
        View guide = LayoutInflater.from(context).inflate(R.layout.view_recommend_guide, this, true);

        if (Build.VERSION.SDK_INT >= 19) {
            View guide1 = guide.findViewById(R.id.guide_1);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guide1.getLayoutParams();
            // Top margin = status bar height + recommend_parent_tab_height − 6dp. The item
            // therefore sits 6dp above the bottom of those two rows. This is applied only on API
            // level 19 and above.
            params.topMargin = StatusBarUtils.getStatusBarHeight(context) + getResources().getDimensionPixelOffset
                    (R.dimen.recommend_parent_tab_height) - ScreenUtils.dp2px(6.0F);
        }

        guide.setOnClickListener(v -> {
            dismissGuide(v);
        });
    }

    public void showMainGuide() {
        // The flag is written as soon as the guide is shown, so it appears once even if it is
        // never tapped.
        if (!SpUtils.getInstance().getBoolean("RECOMMNED_GUIDE_PAGE")) {
            this.setVisibility(View.VISIBLE);
            SpUtils.getInstance().putBoolean("RECOMMNED_GUIDE_PAGE", true);
        }
    }

    public void hideMainGuide() {
        this.setVisibility(GONE);
    }
}

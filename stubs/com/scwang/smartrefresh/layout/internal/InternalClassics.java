// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.internal.InternalClassics), not
// on Maven Central. Written from the app's callers (its react-native headers): the classic header body,
// a progress image left of a centred title text; it keeps the kernel handed to it and holds the
// finished state for a moment before the layout springs back.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class InternalClassics<T extends InternalClassics> extends InternalAbstract {
    private static final int FINISH_DURATION = 500;

    protected TextView mTitleText;
    protected ImageView mProgressView;
    protected RefreshKernel mRefreshKernel;

    protected InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER);
        mProgressView = new ImageView(context);
        int size = DensityUtil.dp2px(20);
        center.addView(mProgressView, new LinearLayout.LayoutParams(size, size));
        mTitleText = new TextView(context);
        center.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(center, lp);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return FINISH_DURATION;
    }
}

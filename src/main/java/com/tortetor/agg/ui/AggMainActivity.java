/*
 * Hosts the home fragment in fl_container and passes it the AggJumpBean from the launching intent.
 * It also hides the soft keyboard when a touch starts outside the focused text field.
 * closeWithLocation finishes the screen and logs where the close came from.
 */
package com.tortetor.agg.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tortetor.agg.R;
import com.tortetor.agg.manager.AggResourceReleaser;
import com.tortetor.agg.http.bean.AggJumpBean;
import com.tortetor.agg.ui.base.AggBaseActivity;
import com.tortetor.agg.ui.fragment.AggHomeFragment;
import com.tortetor.common.bean.statistic.PointLog;

/**
 * 描述：主页面
 */

public class AggMainActivity extends AggBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agg_activity_main);
        AggHomeFragment fragment = findFragment(AggHomeFragment.class);
        // The fragment is added only when findFragment returns none, which avoids stacking a
        // second copy over one already present; a missing extra passes null to newInstance.
        if (null == fragment) {
            AggJumpBean bean = (AggJumpBean) getIntent().getSerializableExtra("aggJumpBean");
            addFragment(R.id.fl_container, AggHomeFragment.newInstance(bean));
        }
    }


    public void closeWithLocation(String location) {
        if (!isFinishing()) {
            finish();
        }
        // The log is uploaded on every call, even when the activity was already finishing.
        PointLog.upload(new String[]{"location"}, new String[]{location}, "16", "001", "024");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AggResourceReleaser.release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so a drag that leaves the field does not close
        // the keyboard; the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据坐标系数据，判断是否需要收起软键盘
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // A null focus, or a focused view that is not an EditText, returns false and leaves the
        // keyboard alone.
        boolean isOut = false;
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int x = location[0], y = location[1];
            int bottom = y + v.getHeight();
            int right = x + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at (20,100) sized 200x50 keeps the keyboard for a touch at (100,120) and hides
            // it for a touch at (100,160).
            if (event.getX() > x && event.getX() < right && event.getY() > y && event.getY() < bottom) {
                // 在区域内，点击在EditText焦点上
                // 不收起键盘
                isOut = false;
            } else {
                // 在区域外
                // 需要收起键盘
                isOut = true;
            }
        }
        return isOut;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

/*
 * Shows a birthday edit screen made of a toolbar and a text field. configViews titles the toolbar,
 * shows a save text button in its disabled state and then prepares the date chooser. The save
 * button's id is routed to onClick, and getTime turns a Date into a text timestamp.
 */
package com.sina.anime.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.tortetor.common.view.NotchToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑生日
 */

public class BirthDayEditActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbarMenuClose)
    ImageView mToolbarMenuClose;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenuTxt)
    TextView mToolbarMenuTxt;
    @BindView(R.id.toolbarMenuImg)
    ImageView mToolbarMenuImg;
    @BindView(R.id.toolbar)
    NotchToolbar mToolbar;
    @BindView(R.id.editText)
    EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birth_day_edit;
    }

    @Override
    protected void configViews() {
        setToolBar();

    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    private void setToolBar() {
        setBaseToolBar("生日信息");
        setSaveBtn(false);

        initBirthDayChooseDialog();
    }

    /**
     * The save text is always visible and labeled. Only its clickable flag and color change:
     * R.color.FF6680 when enabled, R.color.FF6680_50 when disabled.
     */
    private void setSaveBtn(boolean isEnable) {
        mToolbarMenuTxt.setVisibility(View.VISIBLE);
        mToolbarMenuTxt.setClickable(isEnable);
        mToolbarMenuTxt.setText("保存");
        int color = ContextCompat.getColor(this, isEnable ? R.color.FF6680 : R.color.FF6680_50);
        mToolbarMenuTxt.setTextColor(color);
    }

    private void initBirthDayChooseDialog() {
    }

    /**
     * Dispatches by view id; the toolbar save text is the only view bound to this handler.
     */
    @OnClick({R.id.toolbarMenuTxt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarMenuTxt:

                break;
        }
    }


    /**
     * Logs the raw millisecond value, then formats the date as year, month, day, 24-hour hour,
     * minute and second. A new formatter is made on each call, because SimpleDateFormat instances
     * are not thread-safe to share.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}

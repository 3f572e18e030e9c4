/*
 * A bare activity that inflates its own layout, sets up no views and turns the toolbar off.
 */
package com.sina.anime.ui.activity;

import com.sina.anime.base.BaseAndroidActivity;
import com.weibo.comic.R;

//用于方法测试的活动
public class TestActivity extends BaseAndroidActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.c5;
    }

    @Override
    protected void configViews() {

    }

    public boolean isToolbarEnabled() {
        return false;
    }
}

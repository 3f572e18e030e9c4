/*
 * Shows a coin record screen whose configViews only sets the toolbar title from a string resource.
 * start launches the screen with an explicit intent from the given context, and getPageName
 * returns a fixed page name.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiRecordActivity extends BaseAndroidActivity {
    @BindView(R.id.ajr)
    XRecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobi_record;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.mobi_record));
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobiRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "墨币记录";
    }
}

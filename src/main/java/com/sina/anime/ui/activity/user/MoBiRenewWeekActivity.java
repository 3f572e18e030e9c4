/*
 * Shows a rules text passed in by the caller under a fixed toolbar title.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;

public class MoBiRenewWeekActivity extends BaseAndroidActivity {
    public static void start(Context context,String content){
        // Null or empty content opens nothing, so a screen started through this method always has
        // text to show.
        if (TextUtils.isEmpty(content)){
            return;
        }
        Intent intent = new Intent(context,MoBiRenewWeekActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        setBaseToolBar("活动规则");
        TextView ttvRenewWeekContent = findViewById(R.id.content);
        // Reads the text back under the same "content" key that start uses.
        ttvRenewWeekContent.setText( getIntent().getStringExtra("content"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobi_renew_week_qa;
    }
    @Override
    public String getPageName() {
        return "墨币连续包周规则";
    }
}

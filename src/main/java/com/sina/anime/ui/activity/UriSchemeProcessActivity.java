/*
 * Handles URI scheme launches. When the app manager reports no open activities, it starts the
 * package's launcher intent carrying this intent's flags. It then finishes itself as soon as it
 * resumes.
 */
package com.sina.anime.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.control.app.AppManager;

/**
 * 处理 URI Scheme 跳转：应用未启动时先拉起启动页，随后立即关闭自身
 */
public class UriSchemeProcessActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppManager.getAppManager().activityStackSize() == 0) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.setFlags(getIntent().getFlags());
            startActivity(launchIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the newest intent so getIntent returns it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so this screen closes right after it is shown.
        finish();
    }
}

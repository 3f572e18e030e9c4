/*
 * Reads six values from the launching intent's extras, builds a PushBean from them and hands it to
 * PushTransferHelper to open the destination. It then logs the title as a point event and finishes
 * at once, so it never shows a screen of its own.
 */
package com.sina.anime.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.bean.statistic.PointLog;

public class ShortcutActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry an extras bundle; missing int keys read as 0 and missing string
        // keys as null.
        int clickType = bundle.getInt("clickType");
        String title = bundle.getString("title");
        String objId = bundle.getString("objId");
        String linkUrl = bundle.getString("linkUrl");
        String extId = bundle.getString("extId");
        int from = bundle.getInt("from");
        PushBean pushBean = PushBean.setValue(clickType, title, objId, linkUrl, extId, from);
        PushTransferHelper.jumpActivity(this, pushBean);
        PointLog.upload(new String[]{"type"}, new String[]{title}, "99", "087", "001");
        finish();
    }
}

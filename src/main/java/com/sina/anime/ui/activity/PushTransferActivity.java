/*
 * Hand-off screen for push notifications. On creation and on each new intent it builds a PushBean
 * from the intent, passes it to PushTransferHelper.jumpActivity, and then finishes.
 */
package com.sina.anime.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;

/**
 * 推送跳转的中转页面，解析 intent 中的推送数据后跳转并关闭自身
 */

public class PushTransferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jump(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jump(intent);
    }


    private void jump(Intent intent) {
        if (null != intent) {
            // A serialized PushBean under "pushextra" takes priority. Only when it is absent and
            // the intent carries "ct" is a bean parsed from the raw extras. With neither, nothing
            // opens and the screen still closes.
            PushBean pushBean = (PushBean) intent.getSerializableExtra("pushextra");
            if (null == pushBean) {
                if (intent.hasExtra("ct")) {
                    Log.e("pushdebug", "onCreate: intent.hasExtra(ct)");
                    pushBean = PushBean.parseIntent(intent);
                }
            }

            if (null != pushBean)
                PushTransferHelper.jumpActivity(this, pushBean);
        }

        if (!isFinishing()) finish();
    }

}

/*
 * Shows a password-recovery screen whose only content is the recovery text held by the
 * ChildModeManager singleton, under a toolbar titled for finding the password; it reports no page
 * name and opts out of page statistics.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.tortetor.common.guard.ChildModeManager;

public class ChildFindPswActivity extends BaseAndroidActivity {
    @BindView(R.id.tvdes)
    TextView mTvdes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_find_psw;
    }

    public static void newInstance(Context mContext) {
        Intent intent = new Intent(mContext, ChildFindPswActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void configViews() {
        setBaseToolBar("找回密码");
        // The text is read once, when the views are configured, so a later change to
        // retrievePwdIntro only appears after the screen is reopened.
        mTvdes.setText(ChildModeManager.getInstance().retrievePwdIntro);

    }

    @Override
    public String getPageName() {
        return "";
    }


    @Override
    public boolean shouldPageStatistic() {
        return false;
    }


}

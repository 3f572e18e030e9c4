/*
 * Settings screen with two switches, one for work pushes and one for comment pushes. configViews
 * shows the stored states, read from SpUtils with both defaulting to on. Only after that does it
 * attach the listeners, so the initial setChecked calls send no request. Each user toggle sends
 * the new state and its type code through UserRequest.togglePush; if the request fails, the switch
 * is flipped back without sending another request. Every pause sets the result code to 3.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.widget.scroll.ObservableScrollView;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.SpUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 推送设置页面
 */

public class PushConfigActivity extends BaseAndroidActivity {

    /**
     * Type codes sent with togglePush; onError also uses them to pick which switch to restore.
     */
    public static final int PUSH_WORKS = 1;
    public static final int PUSH_COMMENT = 2;

    @BindView(R.id.switch_push_setting)
    SwitchButton switchPushSetting;
    @BindView(R.id.switch_comment_setting)
    SwitchButton switchCommentSetting;
    @BindView(R.id.ll_content)
    LinearLayout mContent;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.top_padding)
    View topPadding;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    public UserRequest userService = new UserRequest(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_config;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.push_config_title));

        // 获取推送配置
        try {
            boolean work_push_config = SpUtils.getInstance().getBoolean("push_config_update_work", true);
            boolean comment_push_config = SpUtils.getInstance().getBoolean("push_config_update_comment", true);
            switchPushSetting.setChecked(work_push_config);
            switchCommentSetting.setChecked(comment_push_config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switchPushSetting.setOnCheckedChangeListener((this::onWorkPushToggled));
        switchCommentSetting.setOnCheckedChangeListener(this::onCommentPushToggled);
        mTvHeaderTitle.setText(getString(R.string.push_config_title));
    }


    private void onWorkPushToggled(CompoundButton buttonView, boolean isChecked) {
        updatePushConfig(isChecked, PUSH_WORKS);
    }

    private void onCommentPushToggled(CompoundButton buttonView, boolean isChecked) {
        updatePushConfig(isChecked, PUSH_COMMENT);
    }

    /**
     * push_status is the state the user just chose; it is final because the callbacks read it
     * after the request returns.
     */
    private void updatePushConfig(final boolean push_status, final int type) {
        ParserSubscriber<ObjectBean> subscriber = new ParserSubscriber<ObjectBean>(this) {
            // A successful call leaves the switch as the user set it.
            @Override
            protected void onSuccess(@NonNull ObjectBean reqBean, CodeMsgBean codeMsgBean) {

            }

            @Override
            protected void onError(@NonNull ApiException e) {
                int code = e.code;
                // Any type other than PUSH_WORKS restores the comment switch. The listener is
                // detached around setChecked so the revert does not fire a second togglePush. For
                // example, turning comments on and then getting a failed request sets the switch
                // back to off with no further request.
                if (type == PUSH_WORKS) {
                    switchPushSetting.setOnCheckedChangeListener(null);
                    switchPushSetting.setChecked(!push_status);
                    switchPushSetting.setOnCheckedChangeListener(PushConfigActivity.this::onWorkPushToggled);
                } else {
                    switchCommentSetting.setOnCheckedChangeListener(null);
                    switchCommentSetting.setChecked(!push_status);
                    switchCommentSetting.setOnCheckedChangeListener(PushConfigActivity.this::onCommentPushToggled);
                }
            }
        };

        userService.togglePush(subscriber, push_status, type);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when finishing, so the result is already 3 whenever the
        // screen closes.
        setResult(3);
    }
}

/*
 * Shows the teen-mode screen: the description text, the on/off state and icon, and buttons that
 * open ChildPswActivity to set, close or change the password. The state comes from
 * ChildModeManager when the views are configured and is refreshed from ToggleState events on the
 * RxBus, so the screen updates when another page changes the mode.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class ChildDesActivity extends BaseAndroidActivity {
    @BindView(R.id.tvdes)
    TextView mTvdes;
    @BindView(R.id.btnOpenOrClose)
    StateButton btnOpenOrClose;
    @BindView(R.id.btnPsw)
    StateButton btnPsw;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.imgState)
    ImageView imgState;

    /**
     * Cached mode state; setMode redraws everything from it.
     */
    private boolean isOPened;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_des;
    }

    @Override
    protected void configViews() {
        // Read before setMode so the first draw matches the current mode.
        isOPened = ChildModeManager.getInstance().isChildModeOn();
        setBaseToolBar("青少年模式");
        setMode();
        initRxBus();
    }

    /**
     * Ignores every bus event that is not a ToggleState.
     */
    private void onChildModeEvent(Object o) throws Exception {
        if (o instanceof ToggleState) {
            ToggleState state = (ToggleState) o;
            isOPened = state.isEnabled();
            setMode();
        }
    }

    private void initRxBus() {
        // Registered through addDisposable so the subscription is tied to the activity's
        // disposables.
        addDisposable(RxBus.observe().subscribe(o -> onChildModeEvent(o)));
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ChildDesActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.btnOpenOrClose, R.id.btnPsw})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnOpenOrClose:
                // The same button closes the mode, which needs the password, when on, and opens it
                // by setting a password when off.
                if (isOPened) {
                    ChildPswActivity.newInstance(this, ChildPswActivity.MODE_CLOSE_PSW);
                } else {
                    ChildPswActivity.newInstance(this, ChildPswActivity.MODE_SET_PSW);
                }
                break;
            case R.id.btnPsw:
                ChildPswActivity.newInstance(this, ChildPswActivity.MODE_CHANGE_PSW);
                break;
            default:
                break;
        }

    }

    /**
     * Redraws all state-dependent views from isOPened; the password button is shown only while the
     * mode is on.
     */
    private void setMode() {
        btnOpenOrClose.setText(getString(isOPened ? R.string.child_close : R.string.child_open));
        tvState.setText(getString(isOPened ? R.string.child_opened : R.string.child_not_open));
        imgState.setImageResource(isOPened ? R.mipmap.icon_child_state_opened : R.mipmap.icon_child_state_open);
        btnPsw.setVisibility(isOPened ? View.VISIBLE : View.GONE);
        mTvdes.setText(ChildModeManager.getInstance().modeIntro);

    }

    @Override
    public String getPageName() {
        return "青少年模式";
    }

    /**
     * This page opts out of page statistics.
     */
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}

/*
 * Bottom dialog for reader settings: a portrait/landscape toggle, a brightness slider and four
 * on/off switches backed by ReaderSetting. configView loads the stored values into the controls,
 * then attaches listeners that write each change at once and ask the host ReaderActivity to
 * refresh. In child mode, switches 1, 3 and 4 are disabled and their rows show a toast instead.
 * Whether switch 2 can be used is worked out in onResume from child mode, login state and SVIP
 * status, so it is checked again each time the dialog resumes, for example after a login screen
 * opened from that row. Tapping either orientation row flips the orientation and closes the
 * dialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

public class ReaderSettingsDialog extends BaseDialog {
    @BindView(R.id.reader_setting_seek_bar)
    SeekBar mReaderSettingSeekBar;
    @BindView(R.id.reader_settings_port)
    LinearLayout mReaderSettingsPort;
    @BindView(R.id.reader_settings_land)
    LinearLayout mReaderSettingsLand;
    @BindView(R.id.switch_btn_1)
    SwitchButton mSwitchBtn1;
    @BindView(R.id.switch_btn_2)
    SwitchButton mSwitchBtn2;
    @BindView(R.id.switch_btn_3)
    SwitchButton mSwitchBtn3;
    @BindView(R.id.switch_btn_4)
    SwitchButton mSwitchBtn4;
    @BindView(R.id.setting1)
    View mSettting1;
    @BindView(R.id.setting2)
    View mSettting2;
    @BindView(R.id.setting3)
    View mSettting3;
    @BindView(R.id.setting4)
    View mSettting4;

    @Override
    protected int getDialogTheme() {
        return R.style.ReaderSettingsTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_settings;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected void configView(View view) {
        // Marks the row for the orientation currently in effect.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mReaderSettingsPort.setSelected(true);
        } else {
            mReaderSettingsLand.setSelected(true);
        }
        // The stored value, default 50, is set before the max of 50, and the change listener is
        // attached only afterwards, so this initial load neither writes the preference nor
        // refreshes the brightness mask.
        mReaderSettingSeekBar.setProgress(SpUtils.getInstance().getInt("READER_BRIGHTNESS_PERCENT", 50));
        mReaderSettingSeekBar.setMax(50);
        mReaderSettingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is saved at once, and the mask is redrawn unless the activity is
                // finishing.
                SpUtils.getInstance().putInt("READER_BRIGHTNESS_PERCENT", progress);
                if (getActivity() instanceof ReaderActivity && !getActivity().isFinishing()) {
                    ((ReaderActivity) getActivity()).updateBrightnessMask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Initial states are set before any change listener is attached, so loading them does not
        // trigger onSettingChanged.
        mSwitchBtn1.setChecked(ReaderSetting.getSwitch(ReaderSetting.Switch.VCOIN));
        mSwitchBtn2.setChecked(ReaderSetting.getSwitch(ReaderSetting.Switch.AD));
        mSwitchBtn3.setChecked(ReaderSetting.getSwitch(ReaderSetting.Switch.COMMENT));
        mSwitchBtn4.setChecked(ReaderSetting.getSwitch(ReaderSetting.Switch.BOTTOM));
        if (!ChildModeManager.getInstance().isChildModeOn()) {
            mSwitchBtn1.setOnCheckedChangeListener((buttonView, isChecked) -> onVcoinSwitchChanged(buttonView, isChecked));
            mSwitchBtn3.setOnCheckedChangeListener((buttonView, isChecked) -> onCommentSwitchChanged(buttonView, isChecked));
            mSwitchBtn4.setOnCheckedChangeListener((buttonView, isChecked) -> onBottomSwitchChanged(buttonView, isChecked));
        } else {
            // One shared listener shows the child-mode message for the rows of switches 1, 3 and
            // 4.
            View.OnClickListener onClickListener = view1 -> ToastUtils.showShortRes(R.string.child_mode_nonsupport);
            mSettting1.setOnClickListener(onClickListener);
            mSettting3.setOnClickListener(onClickListener);
            mSettting4.setOnClickListener(onClickListener);
            mSwitchBtn1.setEnabled(false);
            mSwitchBtn3.setEnabled(false);
            mSwitchBtn4.setEnabled(false);
        }
    }

    /**
     * Saves the switch and then notifies the host; the cast requires the host activity to be a
     * ReaderActivity.
     */
    private void onVcoinSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        ReaderSetting.setSwitch(ReaderSetting.Switch.VCOIN, isChecked);
        ((ReaderActivity) getActivity()).onSettingChanged(ReaderSetting.Switch.VCOIN);
    }

    /**
     * Attached only in onResume, and only for a logged-in SVIP user outside child mode.
     */
    private void onAdSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        ReaderSetting.setSwitch(ReaderSetting.Switch.AD, isChecked);
        ((ReaderActivity) getActivity()).onSettingChanged(ReaderSetting.Switch.AD);
    }

    private void onCommentSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        ReaderSetting.setSwitch(ReaderSetting.Switch.COMMENT, isChecked);
        ((ReaderActivity) getActivity()).onSettingChanged(ReaderSetting.Switch.COMMENT);
    }

    private void onBottomSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        ReaderSetting.setSwitch(ReaderSetting.Switch.BOTTOM, isChecked);
        ((ReaderActivity) getActivity()).onSettingChanged(ReaderSetting.Switch.BOTTOM);
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    /**
     * Both rows do the same thing: flip from whatever orientation is current.
     */
    @OnClick({R.id.reader_settings_port, R.id.reader_settings_land})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reader_settings_port:
                changeOrientation();
                break;
            case R.id.reader_settings_land:
                changeOrientation();
                break;
        }
    }

    /**
     * Example: in landscape it stores portrait, requests portrait and uploads click_type "1". If
     * the orientation is neither value, no branch runs, but the dialog is still closed.
     */
    private void changeOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpUtils.getInstance().putInt("KEY_ORINATION", Configuration.ORIENTATION_PORTRAIT);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PointLog.upload(new String[]{"click_type"}, new String[]{"1"},"99","046", "001");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            SpUtils.getInstance().putInt("KEY_ORINATION", Configuration.ORIENTATION_LANDSCAPE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            PointLog.upload(new String[]{"click_type"}, new String[]{"0"},"99","046", "001");
        }
        // The dismiss listener is cleared first, so closing the dialog for a rotation does not run
        // it.
        setOnDismissListener(null);
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so switch 2 reflects the current login and SVIP state.
        if (!ChildModeManager.getInstance().isChildModeOn()) {
            if (LoginHelper.isLogin()) {
                if (LoginHelper.isSvip()) {
                    mSwitchBtn2.setEnabled(true);
                    // Clears any toast or login handler left on the row by an earlier resume.
                    mSettting2.setOnClickListener(null);
                    mSwitchBtn2.setOnCheckedChangeListener((buttonView, isChecked) -> onAdSwitchChanged(buttonView, isChecked));
                } else {
                    mSwitchBtn2.setEnabled(false);
                    // Logged in but not SVIP: the switch is disabled and the row only shows a
                    // short text toast.
                    mSettting2.setOnClickListener(view -> ToastUtils.showShort("开通vip可免广告哦~"));
                }
            } else {
                mSwitchBtn2.setEnabled(false);
                // Not logged in: tapping the row opens the login flow, and the next onResume
                // re-evaluates the switch.
                mSettting2.setOnClickListener(v -> launchLogin(v));
            }
        } else {
            mSettting2.setOnClickListener(view -> ToastUtils.showShortRes(R.string.child_mode_nonsupport)
            );
            mSwitchBtn2.setEnabled(false);
        }
    }

    private void launchLogin(View v) {
        LoginHelper.launch(getContext());
    }

    /**
     * Shows a new dialog, tagged with the class's simple name, and returns it so the caller can
     * keep a reference.
     */
    public static ReaderSettingsDialog start(BaseActivity activity) {
        ReaderSettingsDialog readerSettingsDialog = new ReaderSettingsDialog();
        readerSettingsDialog.show(activity.getSupportFragmentManager(), ReaderSettingsDialog.class.getSimpleName());
        return readerSettingsDialog;
    }
}

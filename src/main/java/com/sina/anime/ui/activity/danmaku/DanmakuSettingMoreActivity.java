/*
 * Edits the remaining danmaku options: an on/off switch, opacity and speed. Two seek bars hold
 * offset integers that map to opacity (progress + 10)% and speed (progress + 5) / 10. initSettings
 * loads the stored values into the controls and labels, and the listeners keep the labels and
 * preview alpha in step while dragging. The save button writes all three values back to
 * DanmakuSettings. The toolbar text restores the defaults and reloads the controls.
 */
package com.sina.anime.ui.activity.danmaku;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class DanmakuSettingMoreActivity extends BaseAndroidActivity {
    @BindView(R.id.switchBtn)
    SwitchButton mSwitchBtn;
    @BindView(R.id.previewBg)
    StateButton mPreviewBg;
    @BindView(R.id.tvAlpha)
    TextView mTvAlpha;
    @BindView(R.id.seekBarAlpha)
    AppCompatSeekBar mSeekBarAlpha;
    @BindView(R.id.tvSpeed)
    TextView mTvSpeed;
    @BindView(R.id.seekBarSpeed)
    AppCompatSeekBar mSeekBarSpeed;
    @BindView(R.id.btnSave)
    StateButton mBtnSave;

    @Override
    protected void configViews() {
        setBaseToolBar("更多设置", "恢复默认");


        // initSettings runs before the seek bar listeners are attached, which is why it sets the
        // labels and preview alpha itself.
        initSettings();
        setAlphaView();
        setSpeedView();

        mBtnSave.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_95));
        mBtnSave.setOnClickListener(view -> saveSettings(view));
        mToolbarMenuTxt.setTextColor(0xFF4D4D4D);
        mToolbarMenuTxt.setTextSize(16);
        mToolbarMenuTxt.setOnClickListener(view -> restoreDefaults(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_danmaku_setting_more;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    private void saveSettings(View view) {
        // For example, alpha progress 70 gives 0.8, and speed progress 10 gives 1.5.
        float alpha = (mSeekBarAlpha.getProgress()+10f)/100f;
        float speed = (mSeekBarSpeed.getProgress()+5f) / 10f;
        DanmakuSettings.saveMoreSetting(alpha,speed,mSwitchBtn.isChecked());
        ToastUtils.showShort("选取成功");

        PointLogBuilder pointLogBuilder = new PointLogBuilder("99089004");
        pointLogBuilder.setKeys("comic_id","action");
        // The action value is read from DanmakuSettings.sEnable after saveMoreSetting runs.
        // comic_id is empty when AppManager holds no reader.
        pointLogBuilder.setValues(getComicId(),DanmakuSettings.sEnable?"open":"close");
        pointLogBuilder.upload();
    }

    private void restoreDefaults(View view) {
        // initSettings then reloads the restored values into the switch, both seek bars and their
        // labels.
        DanmakuSettings.restoreMoreSettings();
        initSettings();
    }

    private String getComicId() {
        // The comic id comes from the reader activity that AppManager currently holds, if there is
        // one.
        ReaderActivity controller = AppManager.getAppManager().getReaderActivity();
        return controller != null?controller.mComicId:"";
    }

    private void initSettings() {
        mSwitchBtn.setChecked(DanmakuSettings.sEnable);
        // Inverse of the save mapping: alpha 0.8 becomes 80 - 10 = 70 and speed 1.0 becomes 10 - 5
        // = 5; the int cast truncates toward zero.
        mSeekBarAlpha.setProgress((int)(DanmakuSettings.getDanmakuAlpha()*100f-10f));
        mSeekBarSpeed.setProgress((int)(DanmakuSettings.getDanmakuSpeed()*10f-5f));

        mTvAlpha.setText(mSeekBarAlpha.getProgress() + 10 + "%");
        mPreviewBg.setAlpha((mSeekBarAlpha.getProgress()+10f)/100f);
        mTvSpeed.setText(String.format("%.1f", (mSeekBarSpeed.getProgress()+5f) / 10f) + "x");
    }

    private void setAlphaView() {
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same mapping as saveSettings, so the label and preview match what would
                // be saved; for example, progress 40 shows 50% and alpha 0.5.
                mTvAlpha.setText(mSeekBarAlpha.getProgress()+10+"%");
                mPreviewBg.setAlpha((mSeekBarAlpha.getProgress()+10f)/100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setSpeedView() {
        mSeekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 shows 0.5x and progress 15 shows 2.0x. The sum is an int, but
                // dividing by 10f keeps the decimal.
                mTvSpeed.setText(String.format("%.1f",(mSeekBarSpeed.getProgress()+5) / 10f) + "x");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, DanmakuSettingMoreActivity.class);
        context.startActivity(starter);
    }
}

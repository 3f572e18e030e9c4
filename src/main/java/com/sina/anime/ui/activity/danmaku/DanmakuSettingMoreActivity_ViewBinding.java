/*
 * Looks up DanmakuSettingMoreActivity's switch, preview background, two labels, two seek bars and
 * save button by id, and stores them in the activity's fields; unbind clears them again. No click
 * handler is attached here, because the activity sets its save button's listener itself in
 * configViews. The one-argument constructor searches the window's decor view, so it covers the
 * whole activity layout.
 */
package com.sina.anime.ui.activity.danmaku;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.tortetor.common.view.statebutton.StateButton;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class DanmakuSettingMoreActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private DanmakuSettingMoreActivity target;

    @UiThread
    public DanmakuSettingMoreActivity_ViewBinding(DanmakuSettingMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DanmakuSettingMoreActivity_ViewBinding(DanmakuSettingMoreActivity target, View source) {
        super(target, source);

        this.target = target;


        // Each lookup throws, naming the field in its message, when the id is missing or the view
        // has another type. So the layout must hold all seven views with exactly these types.
        target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'mSwitchBtn'", SwitchButton.class);
        target.mPreviewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'mPreviewBg'", StateButton.class);
        target.mTvAlpha = Utils.findRequiredViewAsType(source, R.id.tvAlpha, "field 'mTvAlpha'", TextView.class);
        target.mSeekBarAlpha = Utils.findRequiredViewAsType(source, R.id.seekBarAlpha, "field 'mSeekBarAlpha'", AppCompatSeekBar.class);
        target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'mTvSpeed'", TextView.class);
        target.mSeekBarSpeed = Utils.findRequiredViewAsType(source, R.id.seekBarSpeed, "field 'mSeekBarSpeed'", AppCompatSeekBar.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", StateButton.class);

    }

    @Override
    public void unbind() {
        DanmakuSettingMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target first makes a repeated unbind throw. The base binding's fields are
        // cleared last, through super.unbind.
        this.target = null;


        target.mSwitchBtn = null;
        target.mPreviewBg = null;
        target.mTvAlpha = null;
        target.mSeekBarAlpha = null;
        target.mTvSpeed = null;
        target.mSeekBarSpeed = null;
        target.mBtnSave = null;

        super.unbind();
    }
}

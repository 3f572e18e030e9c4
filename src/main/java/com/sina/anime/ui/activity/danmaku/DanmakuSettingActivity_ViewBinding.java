/*
 * Attaches DanmakuSettingActivity's RecyclerView, preview view and save button to the activity's
 * fields, and sends save-button clicks to its onClick. unbind detaches them again. The
 * one-argument constructor binds against the window's decor view, so lookups cover the whole
 * activity layout.
 */
package com.sina.anime.ui.activity.danmaku;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class DanmakuSettingActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private DanmakuSettingActivity target;

    private View btnSaveView;

    @UiThread
    public DanmakuSettingActivity_ViewBinding(DanmakuSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DanmakuSettingActivity_ViewBinding(final DanmakuSettingActivity target, View source) {
        super(target, source);

        this.target = target;


        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.danmakuPreView = Utils.findRequiredView(source, R.id.danmakuPreview, "field 'danmakuPreView'");
        target.mBtnSave = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
        btnSaveView = target.mBtnSave;
        // This debouncing listener runs before the ClickUtils check inside onClick, so a tap must
        // pass both filters before the style is saved.
        btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onClick();
            }
        });

    }

    @Override
    public void unbind() {
        DanmakuSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;


        target.mRecyclerView = null;
        target.danmakuPreView = null;
        target.mBtnSave = null;

        // The click listener is removed from the button before the reference is dropped, and the
        // base binding is released last.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;

        super.unbind();
    }
}

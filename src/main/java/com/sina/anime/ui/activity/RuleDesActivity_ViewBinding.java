package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class RuleDesActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private RuleDesActivity target;

    @UiThread
    public RuleDesActivity_ViewBinding(RuleDesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RuleDesActivity_ViewBinding(RuleDesActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'mTvDes'", TextView.class);
    }

    @Override
    public void unbind() {
        RuleDesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvDes = null;
        super.unbind();
    }
}

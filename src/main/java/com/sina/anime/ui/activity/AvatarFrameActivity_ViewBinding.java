/*
 * Binds six AvatarFrameActivity view fields to views looked up by id in a source view, and clears
 * them again on unbind. The base binding is built first, so its own fields exist before these are
 * set. On unbind this class's fields are cleared before the base binding is released, so teardown
 * runs in the reverse order of binding.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.AvatarFrameView;

public class AvatarFrameActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private AvatarFrameActivity target;

    @UiThread
    public AvatarFrameActivity_ViewBinding(AvatarFrameActivity target) {
        // Using the activity window's decor view as the source lets every id in the activity's
        // view hierarchy be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AvatarFrameActivity_ViewBinding(AvatarFrameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is absent or the view is not of the requested class, so a
        // layout lacking any of these views fails at bind time instead of leaving a null field.
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
        target.mAvatarFrame = Utils.findRequiredViewAsType(source, R.id.avatar_frame, "field 'mAvatarFrame'", AvatarFrameView.class);
        target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
        target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
    }

    @Override
    public void unbind() {
        AvatarFrameActivity target = this.target;
        // Because target is cleared on the first call, a second unbind fails here rather than
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
        target.mAvatarFrame = null;
        target.mTv1 = null;
        target.mTv2 = null;
        target.mViewPager = null;
        target.mTabLayout = null;

        super.unbind();
    }
}

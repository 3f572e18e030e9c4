/*
 * Used by ButterKnife to bind UpdateFragment: after the base binding runs, it fills the tab layout
 * and the pager from the inflated view by id. unbind clears both fields and then calls the base
 * unbind.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class UpdateFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private UpdateFragment target;

    @UiThread
    public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a missing view or a view of the wrong type fails at bind
        // time instead of leaving a null field.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        UpdateFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;

        super.unbind();
    }
}

/*
 * Binds the pager, tab strip, header title and tab group by id after the base binding, and on
 * unbind nulls these four before calling the base unbind. Each lookup is required and typed, so a
 * missing id or a view of the wrong class fails at bind time. A second unbind throws, since the
 * stored target is nulled first.
 */
package com.sina.anime.ui.activity;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.weibo.comic.R;

public class MyFocusActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private MyFocusActivity target;

    public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.z8, "field 'viewPager'", ViewPager.class);
        target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.t2, "field 'smartTabLayout'", SmartTabLayout.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.xr, "field 'mTvHeaderTitle'", TextView.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mTabGroup'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MyFocusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.smartTabLayout = null;
        target.mTvHeaderTitle = null;
        target.mTabGroup = null;

        // Clearing the subclass fields before super.unbind mirrors the constructor, which binds
        // the base views first.
        super.unbind();
    }
}

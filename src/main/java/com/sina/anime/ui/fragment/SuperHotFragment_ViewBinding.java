/*
 * Binds the fragment's two required views, its tab layout and its view pager, from the inflated
 * view onto the fragment's fields after the base binding runs. unbind clears them again. The
 * binding holds the fragment until unbind, so unbind may run only once per binding.
 */
package com.sina.anime.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class SuperHotFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SuperHotFragment fragment;

    public SuperHotFragment_ViewBinding(SuperHotFragment superHotFragment, View view) {
        super(superHotFragment, view);
        this.fragment = superHotFragment;
        superHotFragment.mXTabLayout = Utils.findRequiredViewAsType(view, R.id.a1y, "field 'mXTabLayout'", XTabLayout.class);
        superHotFragment.mViewPager = Utils.findRequiredViewAsType(view, R.id.aao, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SuperHotFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call fails fast with the
        // exception above instead of touching the fragment again.
        this.fragment = null;
        fragment.mXTabLayout = null;
        fragment.mViewPager = null;
        super.unbind();
    }
}

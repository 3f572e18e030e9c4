/*
 * Looks up SuperFindFragment's tab layout, view pager and topic pop-up in the given layout and
 * assigns them to the fragment. Clicks on the search view reach searchClick through a debouncing
 * listener. unbind clears those fields, removes the click listener and drops the search view
 * reference, then lets the base binding clean up.
 */
package com.sina.anime.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.TopicPopView;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class SuperFindFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SuperFindFragment target;
    private View searchView;

    public SuperFindFragment_ViewBinding(SuperFindFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.t4, "field 'mTabLayout'", XTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.z8, "field 'mViewPager'", ViewPager.class);
        target.mTopicPopView = Utils.findRequiredViewAsType(source, R.id.o4, "field 'mTopicPopView'", TopicPopView.class);


        // Kept in a field so unbind can detach the listener later.
        searchView = Utils.findRequiredView(source, R.id.wg, "method 'searchClick'");

        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.searchClick();
            }
        });

    }

    @Override
    public void unbind() {
        SuperFindFragment target = this.target;
        // A second unbind call fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTopicPopView = null;

        searchView.setOnClickListener(null);
        searchView = null;
        super.unbind();
    }
}

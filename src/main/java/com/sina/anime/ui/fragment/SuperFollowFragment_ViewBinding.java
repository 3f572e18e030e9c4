/*
 * Binds the fragment's annotated fields to views found under the given source view and attaches
 * debouncing click listeners that call onViewClicked and titleClick. Each required lookup fails
 * with the quoted description if the id is missing or the view has the wrong type. unbind reverses
 * all of this and may run only once.
 */
package com.sina.anime.ui.fragment;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.weibo.comic.R;

public class SuperFollowFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards, which is how a second unbind is detected.
     */
    private SuperFollowFragment target;

    /**
     * Clickable views are kept separately so unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    private View viewActiveImg;
    private View viewMinTitle1;
    private View viewMinTitle2;

    public SuperFollowFragment_ViewBinding(final SuperFollowFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.aao, "field 'mViewPager'", ViewPager.class);
        target.mImgDownLoad = Utils.findRequiredViewAsType(source, R.id.n2, "field 'mImgDownLoad'", ImageView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.bq, "field 'mAppbar'", AppBarLayout.class);
        target.topActionBar = Utils.findRequiredViewAsType(source, R.id.a6w, "field 'topActionBar'", ConstraintLayout.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.d4, "field 'mBtnFastBack'");

        View view;
        // This view backs both a field and a click method, so it is looked up once, cast for the
        // field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.l1, "field 'mActiveImg' and method 'onViewClicked'");
        target.mActiveImg = Utils.castView(view, R.id.l1, "field 'mActiveImg'", ImageView.class);
        viewActiveImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.z4, "field 'mRootView'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tc, "field 'mMinTitle1' and method 'titleClick'");
        target.mMinTitle1 = Utils.castView(view, R.id.tc, "field 'mMinTitle1'", TextView.class);
        viewMinTitle1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titleClick(v);
            }
        });

        target.mTvMinTitle1Badge = Utils.findRequiredViewAsType(source, R.id.a9b, "field 'mTvMinTitle1Badge'", TextView.class);

        view = Utils.findRequiredView(source, R.id.td, "field 'mMinTitle2' and method 'titleClick'");
        target.mMinTitle2 = Utils.castView(view, R.id.td, "field 'mMinTitle2'", TextView.class);
        viewMinTitle2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titleClick(v);
            }
        });

        target.mTvMinTitle2Badge = Utils.findRequiredViewAsType(source, R.id.a9c, "field 'mTvMinTitle2Badge'", TextView.class);
    }

    @Override
    public void unbind() {
        SuperFollowFragment target = this.target;
        // A second unbind throws IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mImgDownLoad = null;
        target.mCoordinatorLayout = null;
        target.mAppbar = null;
        target.topActionBar = null;
        target.mBtnFastBack = null;
        target.mActiveImg = null;
        target.mRootView = null;
        target.mMinTitle1 = null;
        target.mTvMinTitle1Badge = null;
        target.mMinTitle2 = null;
        target.mTvMinTitle2Badge = null;

        // Detaching the listeners keeps these views from calling back into the fragment after
        // unbind.
        viewActiveImg.setOnClickListener(null);
        viewActiveImg = null;
        viewMinTitle1.setOnClickListener(null);
        viewMinTitle1 = null;
        viewMinTitle2.setOnClickListener(null);
        viewMinTitle2 = null;

        // The superclass unbinds its own fields last, after this class's fields are cleared.
        super.unbind();
    }
}

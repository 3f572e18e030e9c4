/*
 * Binds nine HomeRankActivity view fields to views found by id under a root view, on top of the
 * base activity binding. Each lookup fails at bind time, naming the field, if the view is missing
 * or has the wrong type. unbind nulls the same fields and then releases the base bindings.
 */
package com.sina.anime.ui.activity.home.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class HomeRankActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private HomeRankActivity target;

    @UiThread
    public HomeRankActivity_ViewBinding(HomeRankActivity target) {
        // Uses the window decor view as the root, so all ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeRankActivity_ViewBinding(HomeRankActivity target, View source) {
        super(target, source);

        this.target = target;

        // The typed lookup checks the view's class as well as its presence; the string names the
        // field in the resulting error.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radioGroup'", RadioGroup.class);
        // tv_xz and mImageHeaderMask are typed as plain View, so they only need to exist.
        target.tv_xz = Utils.findRequiredView(source, R.id.tv_xz, "field 'tv_xz'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.headerRootView = Utils.findRequiredViewAsType(source, R.id.headerRootView, "field 'headerRootView'", ViewGroup.class);
        target.mImageHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'mImageHeader'", ImageView.class);
        target.mImageHeaderMask = Utils.findRequiredView(source, R.id.img_header_mask, "field 'mImageHeaderMask'");
        target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_header_title'", TextView.class);
        target.tv_header_des = Utils.findRequiredViewAsType(source, R.id.tv_header_des, "field 'tv_header_des'", TextView.class);
    }

    @Override
    public void unbind() {
        // Keeps a local copy so the activity's fields can still be cleared after this.target is
        // nulled; a second unbind throws instead.
        HomeRankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing every bound field drops the activity's references to its views.
        target.radioGroup = null;
        target.tv_xz = null;
        target.mViewPager = null;
        target.mAppBarLayout = null;
        target.headerRootView = null;
        target.mImageHeader = null;
        target.mImageHeaderMask = null;
        target.tv_header_title = null;
        target.tv_header_des = null;

        // The base unbind runs last, after this class's fields are released.
        super.unbind();
    }
}

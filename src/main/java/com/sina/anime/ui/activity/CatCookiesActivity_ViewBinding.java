/*
 * Connects CatCookiesActivity's annotated fields to views in the given source view and sends
 * toolbar menu clicks to the activity's onClick. The constructor binds the base class first, then
 * looks up each required view by id with a type check. unbind reverses this by nulling every
 * field, detaching the menu listener and then unbinding the base class; a second call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.activity;

import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.weibo.comic.R;

public class CatCookiesActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null means the bindings are cleared.
     */
    private CatCookiesActivity target;
    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    private View menuClickView;

    public CatCookiesActivity_ViewBinding(CatCookiesActivity target, View source) {
        // The base class binds its own fields first.
        super(target, source);

        this.target = target;

        // Butterknife's findRequiredViewAsType throws if the id is missing or the view has a
        // different type; the quoted text names the field in that error.
        target.mTextCatCookieCount = Utils.findRequiredViewAsType(source, R.id.textCatCookieCount, "field 'mTextCatCookieCount'", NumberRunningTextView.class);
        target.mTextCatCookieCountDes = Utils.findRequiredViewAsType(source, R.id.textCatCookieCountDes, "field 'mTextCatCookieCountDes'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
        target.mProgressAnimation = Utils.findRequiredViewAsType(source, R.id.progressAnimation, "field 'mProgressAnimation'", ImageView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        // Looked up once as a plain View because it serves both as a field and as a click source;
        // castView then checks that it is an ImageView.
        View view = Utils.findRequiredView(source, R.id.toolbarMenu, "field 'mToolbarMenu' and method 'onClick'");
        target.mToolbarMenu = Utils.castView(view, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
        menuClickView = view;
        // The debouncing listener drops repeated taps that arrive in quick succession before it
        // calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rlHeaderContainer, "field 'mRlHeaderContainer'", DynamicHeightRelativeLayout.class);
        target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'mImgBanner'", DynamicHeightImageView.class);
        target.mTextCatDetails = Utils.findRequiredViewAsType(source, R.id.textCatDetails, "field 'mTextCatDetails'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'mLlContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CatCookiesActivity target = this.target;
        // Guards against a second unbind after the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTextCatCookieCount = null;
        target.mTextCatCookieCountDes = null;
        target.mLlContent = null;
        target.mProgressAnimation = null;
        target.mToolbarTitle = null;
        target.mToolbarMenu = null;
        target.mToolbar = null;
        target.mRlHeaderContainer = null;
        target.mImgBanner = null;
        target.mTextCatDetails = null;
        target.mScrollView = null;
        target.mLlContainer = null;

        // Detaching the listener stops a late click from reaching an activity whose fields are now
        // null.
        menuClickView.setOnClickListener(null);
        menuClickView = null;

        // The base class is unbound last, after this class's fields are cleared.
        super.unbind();
    }
}

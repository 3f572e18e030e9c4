/*
 * Connects the annotated fields of PicDetailsActivity to views found by id in the source view. It
 * also routes taps on the report button through a debouncing listener to the activity's onClick.
 */
package com.sina.anime.ui.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class PicDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PicDetailsActivity target;
    private View viewBtnReport;

    public PicDetailsActivity_ViewBinding(final PicDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup fails at once if the id is missing or the view has another type, and the
        // error message names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
        target.mViewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'mViewCommentBg'");
        view = Utils.findRequiredView(source, R.id.btnReport, "field 'mBtnReport' and method 'onClick'");
        target.mBtnReport = Utils.castView(view, R.id.btnReport, "field 'mBtnReport'", ImageView.class);
        // The report view is kept in a field so unbind can remove its click listener later.
        viewBtnReport = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target also serves as the bound flag: it is nulled on the first unbind, so any second
        // call throws here.
        PicDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mToolbarTitle = null;
        target.mCommentView = null;
        target.mViewCommentBg = null;
        target.mBtnReport = null;

        viewBtnReport.setOnClickListener(null);
        viewBtnReport = null;

        super.unbind();
    }
}

/*
 * Connects HomeCategoryFragment to its layout. The constructor finds the list, title bar and title
 * text by id and stores them in the fragment's fields, and it routes title-bar clicks to
 * categoryTitleClick. unbind undoes all of this and then lets the base binding clear its own part.
 */
package com.sina.anime.ui.fragment.home.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class HomeCategoryFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private HomeCategoryFragment target;

    private View groupCategoryTitleClickView;

    @UiThread
    public HomeCategoryFragment_ViewBinding(HomeCategoryFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.rv_category_list, "field 'mCategoryList'", XRecyclerView.class);
        // One lookup serves both the field and the click listener, so the view is kept for
        // removing the listener in unbind.
        View view = Utils.findRequiredView(source, R.id.group_category_title, "field 'mGroupCategoryTitle' and method 'categoryTitleClick'");
        target.mGroupCategoryTitle = Utils.castView(view, R.id.group_category_title, "field 'mGroupCategoryTitle'", LinearLayout.class);
        groupCategoryTitleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.categoryTitleClick();
            }
        });
        target.mNowTitle = Utils.findRequiredViewAsType(source, R.id.now_title, "field 'mNowTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeCategoryFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mCategoryList = null;
        target.mGroupCategoryTitle = null;
        target.mNowTitle = null;

        // Removing the listener stops the view from keeping the fragment reachable after
        // unbinding.
        groupCategoryTitleClickView.setOnClickListener(null);
        groupCategoryTitleClickView = null;

        super.unbind();
    }

}

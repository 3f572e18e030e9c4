/*
 * Wires SearchMoreActivity's views and click handlers to its fields and clears them again. The
 * constructor that takes a source view looks up each required view, assigns it to the matching
 * field on the activity, and attaches debounced click listeners to the back and delete icons that
 * forward to the activity's onClick. unbind reverses this: it nulls every bound field, detaches
 * both listeners and then hands off to the base binding. The binding is meant to be created once
 * and unbound at most once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.SearchEmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SearchMoreActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; its being null is how unbind detects a second call.
     */
    private SearchMoreActivity target;

    /**
     * The back and delete views are held separately from the activity's fields so unbind can
     * remove their listeners after the fields are nulled.
     */
    private View imgBackClickView;
    private View imgDeleteClickView;

    /**
     * Convenience constructor that uses the window's decor view as the search root, so the content
     * view must already be set when it runs.
     */
    @UiThread
    public SearchMoreActivity_ViewBinding(SearchMoreActivity target) {
        this(target, target
                .getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // Copies the target to a local before nulling the field, so the activity's views can still
        // be cleared. A second call throws instead of silently doing nothing.
        SearchMoreActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImgBack = null;
        target.mEditText = null;
        target.mImgDelete = null;
        target.mRecyclerView = null;
        target.mRootView = null;
        target.mSearchEmpty = null;
        target.mTextSearchEmptyHint = null;
        this.imgBackClickView.setOnClickListener(null);
        this.imgBackClickView = null;
        this.imgDeleteClickView.setOnClickListener(null);
        this.imgDeleteClickView = null;
        super.unbind();
    }

    @UiThread
    public SearchMoreActivity_ViewBinding(final SearchMoreActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // so a renamed id fails here at bind time rather than later with a null field.
        View view = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method " + "'onClick'");
        target.mImgBack = Utils.castView(view, R.id.imgBack, "field 'mImgBack'", ImageView.class);
        this.imgBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
                target.onClick(param1View);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgDelete, "field 'mImgDelete' and method " + "'onClick'");
        target.mImgDelete = Utils.castView(view, R.id.imgDelete, "field 'mImgDelete'", ImageView.class);
        this.imgDeleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
                target.onClick(param1View);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'mRecyclerView'", XRecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView,
                "field 'mRootView'", RelativeLayout.class);
        target.mSearchEmpty = Utils.findRequiredViewAsType(source,
                R.id.searchEmpty, "field 'mSearchEmpty'", SearchEmptyLayoutView.class);
        target.mTextSearchEmptyHint = Utils.findRequiredViewAsType(source, R.id.textSearchEmptyHint,
                "field 'mTextSearchEmptyHint'", TextView.class);
    }
}

/*
 * Butter Knife binding for PicFragment. The constructor looks up the recycler view and toolbar
 * title into the fragment's fields and routes toolbarMenu clicks to searchClick through a
 * debouncing listener. unbind reverses this once: it nulls the fields and the click listener
 * before the base class unbinds, and a second call throws.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class PicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {

    private PicFragment target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View searchButtonView;

    public PicFragment_ViewBinding(PicFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        View searchButton = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
        searchButtonView = searchButton;
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });
    }

    @Override
    public void unbind() {
        PicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbarTitle = null;

        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        super.unbind();
    }
}

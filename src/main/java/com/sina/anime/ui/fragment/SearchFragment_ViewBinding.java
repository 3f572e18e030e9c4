/*
 * Butter Knife binding for SearchFragment. The constructor fills the six view fields and fails if
 * any required view is missing from the layout. It wires textRefresh and textClear to the same
 * onViewClicked method through debouncing listeners, which pass the clicked view so the method can
 * switch on its id. unbind runs once: it clears the fields and both click listeners and then lets
 * the base class unbind; calling it again throws.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.LinearLineWrapLayout;
import com.weibo.comic.R;

public class SearchFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SearchFragment target;

    /**
     * Both click views are kept only so unbind can detach their listeners; textClear has no field
     * on the fragment.
     */
    private View textRefreshView;
    private View textClearView;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        super(target, source);
        this.target = target;

        target.hotWrapLayout = Utils.findRequiredViewAsType(source, R.id.hotWrapLayout, "field 'hotWrapLayout'", LinearLineWrapLayout.class);
        target.llSearchHot = Utils.findRequiredViewAsType(source, R.id.llSearchHot, "field 'llSearchHot'", LinearLayout.class);
        target.historyLineWrapLayout = Utils.findRequiredViewAsType(source, R.id.historyLineWrapLayout, "field 'historyLineWrapLayout'", LinearLineWrapLayout.class);
        target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.llSearchHistory, "field 'llSearchHistory'", LinearLayout.class);
        View view;
        // textRefresh is looked up once and serves both as the fragment field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.textRefresh, "field 'textRefresh' and method 'onViewClicked'");
        target.textRefresh = Utils.castView(view, R.id.textRefresh, "field 'textRefresh'", TextView.class);
        textRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textClear, "method 'onViewClicked'");
        textClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hotWrapLayout = null;
        target.llSearchHot = null;
        target.historyLineWrapLayout = null;
        target.llSearchHistory = null;
        target.textRefresh = null;
        target.errorText = null;

        textRefreshView.setOnClickListener(null);
        textRefreshView = null;
        textClearView.setOnClickListener(null);
        textClearView = null;

        super.unbind();
    }
}

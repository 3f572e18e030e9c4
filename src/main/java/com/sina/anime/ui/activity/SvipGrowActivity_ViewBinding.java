/*
 * Binds SvipGrowActivity's views by finding the required RecyclerView and toolbar menu text under
 * a root view, and sends debounced clicks on the menu text to onViewClicked. unbind clears the
 * field, the listener and the target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

/**
 * 超级会员成长体系
 */
public class SvipGrowActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SvipGrowActivity target;
    private View view;

    @UiThread
    public SvipGrowActivity_ViewBinding(SvipGrowActivity target) {
        // Searches the activity's window decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SvipGrowActivity_ViewBinding(SvipGrowActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // Throws if the menu text view is absent from the layout, since the click binding is
        // required.
        view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SvipGrowActivity target = this.target;
        // target doubles as the bound flag; clearing it just below makes a repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        view.setOnClickListener(null);
        view = null;

        super.unbind();
    }
}

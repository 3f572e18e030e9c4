/*
 * Finds the download fragment's views in its layout, assigns them to its fields, and sends clicks
 * on the delete and select-all buttons to onViewClicked; unbind reverses all of this.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class DownLoadFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private DownLoadFragment target;

    private View view7f0a0263;
    private View view7f0a0666;

    @UiThread
    public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.exe_down, "field 'exeDown' and method 'onViewClicked'");
        target.exeDown = Utils.castView(view, R.id.exe_down, "field 'exeDown'", ImageView.class);
        // The clickable view is kept so unbind can detach its listener.
        view7f0a0263 = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, before
        // onViewClicked applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.selecte_all, "field 'mSelectedAllView' and method 'onViewClicked'");
        target.mSelectedAllView = Utils.castView(view, R.id.selecte_all, "field 'mSelectedAllView'", TextView.class);
        view7f0a0666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mPageChapters = Utils.findRequiredViewAsType(source, R.id.page_chapters, "field 'mPageChapters'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        DownLoadFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
        target.exeDown = null;
        target.mSelectedAllView = null;
        target.mPageChapters = null;

        // Listeners are cleared before the references are dropped, so the views stop holding the
        // fragment.
        view7f0a0263.setOnClickListener(null);
        view7f0a0263 = null;
        view7f0a0666.setOnClickListener(null);
        view7f0a0666 = null;
        super.unbind();
    }
}

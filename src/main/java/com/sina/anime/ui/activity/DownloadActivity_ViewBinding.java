/*
 * Binds DownloadActivity's views by id and wires its two buttons to onClick. The constructor finds
 * each required view, casts it to the field type and keeps the clickable views so unbind can
 * detach their listeners. unbind nulls every bound field and may run only once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;

public class DownloadActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private DownloadActivity target;
    private View selecteAllView;
    private View exeDownView;

    @UiThread
    public DownloadActivity_ViewBinding(DownloadActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        if (target == null) {
            // A second unbind fails loudly because target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selecteAllChapter = null;
        target.exeDownload = null;
        target.mRecyclerView = null;
        target.mBottomView = null;
        target.mEmptyLayoutView = null;

        selecteAllView.setOnClickListener(null);
        selecteAllView = null;
        exeDownView.setOnClickListener(null);
        exeDownView = null;
        super.unbind();
    }

    @UiThread
    public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.selecte_all, "field 'selecteAllChapter' and method 'onClick'");
        target.selecteAllChapter = Utils.castView(view, R.id.selecte_all, "field 'selecteAllChapter'", TextView.class);
        selecteAllView = view;
        // ButterKnife's debouncing listener ignores quick repeat clicks before forwarding to
        // onClick, on top of the activity's own ClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.exe_down, "field 'exeDownload' and method 'onClick'");
        target.exeDownload = Utils.castView(view, R.id.exe_down, "field 'exeDownload'", ImageView.class);
        exeDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The remaining views have no click handling; they are only looked up and cast.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.page_chapters, "field 'mBottomView'");
        target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    }
}

/*
 * Wires the media selector screen's views into fields of its activity and routes clicks on four of
 * them to the activity's single onViewClicked handler. The two-argument constructor finds each
 * view by id under the source view, casts it to the field's widget type and stores it on the
 * activity. It also keeps its own reference to each clickable view so that unbind can later detach
 * the listener. The recycler view is bound without a listener. Binding runs on the UI thread.
 * unbind works only once: it nulls the activity's fields and listeners, then calls the base
 * binding's unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MediaSelctorActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Activity being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private MediaSelctorActivity target;

    /**
     * Clickable views are kept apart from the typed activity fields, so unbind can still clear
     * their listeners after those fields are nulled.
     */
    private View toolbarCancleView;
    private View toolbarTitleView;
    private View toolbarNextView;
    private View tvPrviewView;

    @UiThread
    public MediaSelctorActivity_ViewBinding(MediaSelctorActivity target) {
        // Uses the window's decor view as the search root, so a view anywhere in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaSelctorActivity_ViewBinding(final MediaSelctorActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // so a layout without this view fails here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.toolbarCancle, "field 'mToolbarCancle' and method 'onViewClicked'");
        target.mToolbarCancle = Utils.castView(view, R.id.toolbarCancle, "field 'mToolbarCancle'", TextView.class);
        toolbarCancleView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession. All four views
        // share onViewClicked, which receives the clicked view so it can tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbarTitle, "field 'mToolbarTitle' and method 'onViewClicked'");
        // The title is cast to Button, unlike the TextViews around it. castView throws if the
        // layout declares an incompatible widget type.
        target.mToolbarTitle = Utils.castView(view, R.id.toolbarTitle, "field 'mToolbarTitle'", Button.class);
        toolbarTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbarNext, "field 'mToolbarNext' and method 'onViewClicked'");
        target.mToolbarNext = Utils.castView(view, R.id.toolbarNext, "field 'mToolbarNext'", TextView.class);
        toolbarNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvPrview, "field 'mTvPrview' and method 'onViewClicked'");
        target.mTvPrview = Utils.castView(view, R.id.mTvPrview, "field 'mTvPrview'", TextView.class);
        tvPrviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The recycler view gets no click handler, so unbind has no listener to clear for it.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MediaSelctorActivity target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarCancle = null;
        target.mToolbarTitle = null;
        target.mToolbarNext = null;
        target.mTvPrview = null;
        target.mRecyclerView = null;

        // Listeners are removed through the stored views, not the activity fields, because those
        // fields were nulled just above.
        toolbarCancleView.setOnClickListener(null);
        toolbarCancleView = null;
        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
        toolbarNextView.setOnClickListener(null);
        toolbarNextView = null;
        tvPrviewView.setOnClickListener(null);
        tvPrviewView = null;

        // Base unbind runs last, after this class has released its own references.
        super.unbind();
    }
}

/*
 * Attaches TouWeiDetailActivity's recycler view by its id on top of the base activity bindings. On
 * unbind it clears that field before the base bindings are released, and it allows only one
 * unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class TouWeiDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private TouWeiDetailActivity target;

    @UiThread
    public TouWeiDetailActivity_ViewBinding(TouWeiDetailActivity target) {
        // Uses the window's decor view as the root for looking up views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TouWeiDetailActivity_ViewBinding(TouWeiDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TouWeiDetailActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}

/*
 * Connects the activity's recyclerView view to its xRecyclerView field when constructed, and
 * clears that field on unbind. The one-argument constructor uses the window's decor view as the
 * source to search.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoPurchaseActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private AutoPurchaseActivity target;

    @UiThread
    public AutoPurchaseActivity_ViewBinding(AutoPurchaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        AutoPurchaseActivity target = this.target;
        // Unbinding is allowed only once. target is set to null here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }

    @UiThread
    public AutoPurchaseActivity_ViewBinding(AutoPurchaseActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails if the layout has no recyclerView view, or if that view is not an XRecyclerView.
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }
}

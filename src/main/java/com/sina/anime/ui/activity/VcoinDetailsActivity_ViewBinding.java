/*
 * Binds the toolbar and recycler view of VcoinDetailsActivity by id; unbind clears both fields and
 * throws if the binding was already cleared.
 */
package com.sina.anime.ui.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class VcoinDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private VcoinDetailsActivity target;

    public VcoinDetailsActivity_ViewBinding(VcoinDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        VcoinDetailsActivity target = this.target;
        // target also serves as the bound flag: the first unbind nulls it, so a second call
        // reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;

        super.unbind();
    }
}

/*
 * Binds the recycler view and toolbar of a PicAuthorActivity layout to its fields after the base
 * activity binding has run, and clears both fields in unbind before handing off to the superclass.
 */
package com.sina.anime.ui.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class PicAuthorActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PicAuthorActivity target;

    public PicAuthorActivity_ViewBinding(PicAuthorActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PicAuthorActivity target = this.target;
        // unbind nulls target below, so any second call throws here instead of unbinding again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbar = null;
        super.unbind();
    }
}

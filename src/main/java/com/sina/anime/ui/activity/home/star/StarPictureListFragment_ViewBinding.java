/*
 * Binds the fragment's recycler view and fast-back button from the inflated layout on top of the
 * base class bindings, and sets them back to null on unbind.
 */
package com.sina.anime.ui.activity.home.star;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class StarPictureListFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private StarPictureListFragment target;

    @UiThread
    public StarPictureListFragment_ViewBinding(StarPictureListFragment target, View source) {
        super(target, source);

        this.target = target;

        // A required binding fails at once if the layout lacks this id or the view has another
        // type.
        target.mPictureRecyclerView = Utils.findRequiredViewAsType(source, R.id.picture_recycler_view, "field 'mPictureRecyclerView'", XRecyclerView.class);
        target.btnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        StarPictureListFragment target = this.target;
        // The target is set to null on the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPictureRecyclerView = null;
        target.btnFastBack = null;

        super.unbind();
    }
}

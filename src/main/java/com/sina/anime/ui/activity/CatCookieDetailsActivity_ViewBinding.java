/*
 * Binds CatCookieDetailsActivity's list, toolbar title and image menu fields by id, after the base
 * binding has bound its own fields. On unbind it clears them before releasing the base binding.
 * The view with id toolbarMenuImg is stored in the field mToolbarMenu.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class CatCookieDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private CatCookieDetailsActivity target;

    @UiThread
    public CatCookieDetailsActivity_ViewBinding(CatCookieDetailsActivity target) {
        // Searching from the window's decor view makes the whole activity view hierarchy available
        // to the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CatCookieDetailsActivity_ViewBinding(CatCookieDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so layout
        // mismatches surface at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarMenu = Utils.findRequiredViewAsType(source, R.id.toolbarMenuImg, "field 'mToolbarMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        CatCookieDetailsActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbarTitle = null;
        target.mToolbarMenu = null;

        super.unbind();
    }
}

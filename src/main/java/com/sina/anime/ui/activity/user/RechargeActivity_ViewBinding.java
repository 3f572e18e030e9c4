/*
 * Fills the toolbar, title, menu icon and list fields of RechargeActivity from the given root
 * view, after the base binding has run. unbind clears those fields and then calls the base unbind.
 * findRequiredViewAsType throws if a view id is missing or has the wrong type.
 */
package com.sina.anime.ui.activity.user;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class RechargeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private RechargeActivity target;

    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarMenu = Utils.findRequiredViewAsType(source, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        RechargeActivity activity = target;
        // target is cleared on the first call, so a second unbind throws instead of clearing the
        // fields twice.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.mToolbar = null;
        activity.mToolbarTitle = null;
        activity.mToolbarMenu = null;
        activity.mXRecyclerView = null;

        super.unbind();
    }
}

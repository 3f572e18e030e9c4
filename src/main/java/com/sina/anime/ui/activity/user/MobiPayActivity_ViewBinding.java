/*
 * Looks up the recycler view of MobiPayActivity by id from the root view and stores it in the
 * activity's field, after the base bindings. unbind releases it and then calls the base unbind.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class MobiPayActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private MobiPayActivity activity;

    public MobiPayActivity_ViewBinding(MobiPayActivity target, View source) {
        super(target, source);
        this.activity = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.pe, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        MobiPayActivity target = this.activity;
        // A second unbind call throws here, because the first one nulled the stored target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mXRecyclerView = null;

        super.unbind();
    }
}

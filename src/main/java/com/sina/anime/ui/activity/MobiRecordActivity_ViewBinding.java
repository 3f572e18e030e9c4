/*
 * Binds the record list view of MobiRecordActivity from the inflated layout, and clears it again
 * on unbind after the base binding's own work.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class MobiRecordActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private MobiRecordActivity target;

    public MobiRecordActivity_ViewBinding(MobiRecordActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is missing or is not an XRecyclerView, so a layout change fails at
        // bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.ajr, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        MobiRecordActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}

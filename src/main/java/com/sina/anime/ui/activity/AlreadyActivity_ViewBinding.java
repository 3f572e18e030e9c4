/*
 * Binds the activity's list view by id after the base binding has bound its own views, and on
 * unbind clears that field before delegating to the base class. A second unbind throws because the
 * stored target is nulled first.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class AlreadyActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private AlreadyActivity target;

    public AlreadyActivity_ViewBinding(AlreadyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.pe, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        AlreadyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}

/*
 * Finds the list view and frame layout by id in the given root view and assigns them to the
 * fragment's fields, then sets those fields back to null on unbind. The fragment checks
 * mXRecyclerView for null to ignore late responses. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class HotComicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private HotComicFragment target;

    public HotComicFragment_ViewBinding(HotComicFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.iq, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HotComicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;
        target.mFrameLayout = null;

        super.unbind();
    }
}

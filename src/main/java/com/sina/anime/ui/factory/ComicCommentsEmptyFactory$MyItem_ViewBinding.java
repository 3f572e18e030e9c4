/*
 * Binds the empty-state view of a ComicCommentsEmptyFactory.MyItem by id from its root view, and
 * clears it on unbind. A second unbind throws because the target is nulled on the first call.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

public class ComicCommentsEmptyFactory$MyItem_ViewBinding implements Unbinder {
    private ComicCommentsEmptyFactory.MyItem target;

    public ComicCommentsEmptyFactory$MyItem_ViewBinding(ComicCommentsEmptyFactory.MyItem target, View source) {
        this.target = target;

        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
    }

    @Override
    public void unbind() {
        ComicCommentsEmptyFactory.MyItem target = this.target;
        // Throws on repeat unbind, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyLayout = null;
    }
}

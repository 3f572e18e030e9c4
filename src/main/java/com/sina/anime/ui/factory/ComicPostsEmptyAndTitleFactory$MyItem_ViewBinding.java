/*
 * Looks up the four views of ComicPostsEmptyAndTitleFactory.MyItem by id in a source view and
 * later clears them. unbind may succeed only once per binding.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class ComicPostsEmptyAndTitleFactory$MyItem_ViewBinding implements Unbinder {
    private ComicPostsEmptyAndTitleFactory.MyItem target;

    @UiThread
    public ComicPostsEmptyAndTitleFactory$MyItem_ViewBinding(ComicPostsEmptyAndTitleFactory.MyItem target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has a
        // different type, so a layout change shows up here.
        target.hotPost = Utils.findRequiredViewAsType(source, R.id.hotPost, "field 'hotPost'", TextView.class);
        target.newPost = Utils.findRequiredViewAsType(source, R.id.newPost, "field 'newPost'", TextView.class);
        target.morePostLayout = Utils.findRequiredViewAsType(source, R.id.morePostLayout, "field 'morePostLayout'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicPostsEmptyAndTitleFactory.MyItem target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hotPost = null;
        target.newPost = null;
        target.morePostLayout = null;
        target.emptyLayout = null;
    }
}

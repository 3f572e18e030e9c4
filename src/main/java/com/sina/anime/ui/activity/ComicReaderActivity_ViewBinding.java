/*
 * Binds six views of the reader screen by id after the base binding, and nulls each of them on
 * unbind before the base class clears its own. Four are cast to their declared types; the share
 * button and blank view are bound as plain Views with no cast. Every lookup is required, so the
 * layout must contain all six ids.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;

public class ComicReaderActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private ComicReaderActivity target;

    public ComicReaderActivity_ViewBinding(ComicReaderActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mContainerViewGroup = Utils.findRequiredViewAsType(source, R.id.p6, "field 'mContainerViewGroup'", ViewGroup.class);
        target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.p8, "field 'mMenuContainer'", ViewGroup.class);
        target.mBtnShare = Utils.findRequiredView(source, R.id.ce, "field 'mBtnShare'");
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.eu, "field 'mEmptyLayout'", EmptyLayoutView.class);
        target.mBlankView = Utils.findRequiredView(source, R.id.by, "field 'mBlankView'");
        target.mFavView = Utils.findRequiredViewAsType(source, R.id.f7, "field 'mFavView'", FavView.class);
    }

    @Override
    public void unbind() {
        // Nulling the stored target first makes a second unbind throw IllegalStateException rather
        // than clear twice.
        ComicReaderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContainerViewGroup = null;
        target.mMenuContainer = null;
        target.mBtnShare = null;
        target.mEmptyLayout = null;
        target.mBlankView = null;
        target.mFavView = null;

        // The base fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}

/*
 * Fills a SearchRoleHFactory.MyItem's poster image, description text and square view from its root
 * view, and clears all three on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SearchRoleHFactory$MyItem_ViewBinding implements Unbinder {
    private SearchRoleHFactory.MyItem target;

    public SearchRoleHFactory$MyItem_ViewBinding(SearchRoleHFactory.MyItem target, View source) {
        this.target = target;

        target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
        target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
        // mViewSquare is looked up as a plain View, so any view type under that id is accepted;
        // only its absence throws.
        target.mViewSquare = Utils.findRequiredView(source, R.id.viewSquare, "field 'mViewSquare'");
    }

    @Override
    public void unbind() {
        SearchRoleHFactory.MyItem target = this.target;
        // Unbinding twice throws, because the item reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPoster = null;
        target.mTextDes = null;
        target.mViewSquare = null;
    }
}

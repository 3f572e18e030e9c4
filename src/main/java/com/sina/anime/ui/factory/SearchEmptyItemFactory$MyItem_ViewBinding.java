/*
 * Fills a SearchEmptyItemFactory.MyItem's background image, title and tag fields from views under
 * its root view, and clears them again on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SearchEmptyItemFactory$MyItem_ViewBinding implements Unbinder {
    private SearchEmptyItemFactory.MyItem target;

    public SearchEmptyItemFactory$MyItem_ViewBinding(SearchEmptyItemFactory.MyItem target, View source) {
        this.target = target;

        // A missing id or a view of another type makes ButterKnife throw, with the quoted field
        // text in the message.
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
        target.mTextTag = Utils.findRequiredViewAsType(source, R.id.textTag, "field 'mTextTag'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchEmptyItemFactory.MyItem target = this.target;
        // The stored item is cleared below, so a second unbind ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBg = null;
        target.mTextTitle = null;
        target.mTextTag = null;
    }
}

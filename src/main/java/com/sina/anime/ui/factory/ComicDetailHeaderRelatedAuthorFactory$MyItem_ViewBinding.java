/*
 * Binds four views of one related-author item into the item's fields by id: a background image, a
 * name text, a star image and a rank text. unbind sets all four back to null. Each lookup throws
 * if its id is missing or the view has a different type.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicDetailHeaderRelatedAuthorFactory$MyItem_ViewBinding implements Unbinder {
    private ComicDetailHeaderRelatedAuthorFactory.MyItem target;

    public ComicDetailHeaderRelatedAuthorFactory$MyItem_ViewBinding(ComicDetailHeaderRelatedAuthorFactory.MyItem target, View source) {
        this.target = target;

        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.role_name = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'role_name'", TextView.class);
        target.star_role_image = Utils.findRequiredViewAsType(source, R.id.star_role_image, "field 'star_role_image'", ImageView.class);
        target.tv_rank_no = Utils.findRequiredViewAsType(source, R.id.tv_rank_no, "field 'tv_rank_no'", TextView.class);
    }

    @Override
    public void unbind() {
        ComicDetailHeaderRelatedAuthorFactory.MyItem target = this.target;
        // Unbinding twice throws, because target is cleared on the first call, before any field is
        // reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.role_name = null;
        target.star_role_image = null;
        target.tv_rank_no = null;
    }
}

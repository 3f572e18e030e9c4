/*
 * Binds the six views of one collection card to the matching fields of a CollectionFactory.MyItem,
 * looking each one up by id in the item's root view. unbind nulls them all so the card's views are
 * no longer held. A missing id or a view of the wrong type fails at bind time.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class CollectionFactory$MyItem_ViewBinding implements Unbinder {
    private CollectionFactory.MyItem target;

    public CollectionFactory$MyItem_ViewBinding(CollectionFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view is not of the
        // requested type.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.imgBgTop = Utils.findRequiredViewAsType(source, R.id.img_bg_top, "field 'imgBgTop'", ImageView.class);
        target.imgSel = Utils.findRequiredViewAsType(source, R.id.img_sel, "field 'imgSel'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
        target.imgNew = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'imgNew'", ImageView.class);
    }

    @Override
    public void unbind() {
        CollectionFactory.MyItem target = this.target;
        // The target is nulled on the first call, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.imgBgTop = null;
        target.imgSel = null;
        target.textTitle = null;
        target.textProgress = null;
        target.imgNew = null;
    }
}

/*
 * Looks up the background view and the text view of a MoreActivityHeaderFactory row and stores
 * them in the item's fields. unbind sets both fields back to null.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class MoreActivityHeaderFactory$MyItem_ViewBinding implements Unbinder {
    private MoreActivityHeaderFactory.MyItem target;

    public MoreActivityHeaderFactory$MyItem_ViewBinding(MoreActivityHeaderFactory.MyItem target, View source) {
        this.target = target;

        // The required lookups throw an exception naming the field when the layout has no view
        // with that id; the typed lookup also throws when the view is not a TextView.
        target.mBgMore = Utils.findRequiredView(source, R.id.bg_more, "field 'mBgMore'");
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MoreActivityHeaderFactory.MyItem target = this.target;
        // target was cleared by the first unbind, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgMore = null;
        target.mTextView = null;
    }
}

/*
 * Wires a ReaderRelatedAuthorFactory row's views into its item when constructed: one ImageView
 * into mRelatedAvatar and two TextViews into mRelatedTitle and mRelatedRank. unbind releases all
 * three by setting them to null, and a repeated unbind throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ReaderRelatedAuthorFactory$MyItem_ViewBinding implements Unbinder {
    private ReaderRelatedAuthorFactory.MyItem target;

    @UiThread
    public ReaderRelatedAuthorFactory$MyItem_ViewBinding(ReaderRelatedAuthorFactory.MyItem target, View source) {
        this.target = target;

        // Typed lookups check both that the id exists and that the view has the expected class,
        // and they fail with the field's name in the message.
        target.mRelatedAvatar = Utils.findRequiredViewAsType(source, R.id.relatedAvatar, "field 'mRelatedAvatar'", ImageView.class);
        target.mRelatedTitle = Utils.findRequiredViewAsType(source, R.id.relatedTitle, "field 'mRelatedTitle'", TextView.class);
        target.mRelatedRank = Utils.findRequiredViewAsType(source, R.id.relatedRank, "field 'mRelatedRank'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReaderRelatedAuthorFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the check above instead of writing
        // to the fields again.
        this.target = null;

        target.mRelatedAvatar = null;
        target.mRelatedTitle = null;
        target.mRelatedRank = null;
    }
}

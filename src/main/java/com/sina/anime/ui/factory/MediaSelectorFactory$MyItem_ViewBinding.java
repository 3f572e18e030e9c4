/*
 * Binds the views of a MediaSelectorFactory.MyItem to its fields and clears them again. The
 * constructor finds each required view in the source and throws if one is missing or has the wrong
 * type. unbind nulls the fields and can run only once, because a second call throws
 * IllegalStateException.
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

public class MediaSelectorFactory$MyItem_ViewBinding implements Unbinder {
    private MediaSelectorFactory.MyItem target;

    @UiThread
    public MediaSelectorFactory$MyItem_ViewBinding(MediaSelectorFactory.MyItem target, View source) {
        this.target = target;

        target.holder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'holder'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
        target.gif_text = Utils.findRequiredViewAsType(source, R.id.gif_text, "field 'gif_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSelectorFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so any later unbind call fails at the check above.
        this.target = null;

        target.holder = null;
        target.checkBox = null;
        target.sort = null;
        target.gif_text = null;
    }
}

/*
 * Fills a ShareItemFactory.MyItem's icon, container layout and label fields from its root view,
 * and nulls them on unbind; @UiThread marks the constructor for the main thread, and @CallSuper
 * asks any override of unbind to call this one.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ShareItemFactory$MyItem_ViewBinding implements Unbinder {
    private ShareItemFactory.MyItem target;

    @UiThread
    public ShareItemFactory$MyItem_ViewBinding(ShareItemFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", LinearLayout.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareItemFactory.MyItem target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.item = null;
        target.text = null;
    }
}

/*
 * Binds ShareComicCommandDialog's three annotated view fields to views under the given root, each
 * as a required lookup that fails when its id is missing from the layout. unbind nulls them again
 * and, because it clears target first, throws if called a second time.
 */
package com.sina.anime.ui.dialog.command;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ShareComicCommandDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind; serves as the marker that bindings were already cleared.
     */
    private ShareComicCommandDialog target;

    @UiThread
    public ShareComicCommandDialog_ViewBinding(ShareComicCommandDialog target, View source) {
        this.target = target;

        target.command_content = Utils.findRequiredViewAsType(source, R.id.command_content, "field 'command_content'", TextView.class);
        target.share_button = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'share_button'", ImageView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareComicCommandDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.command_content = null;
        target.share_button = null;
        target.iv_close = null;
    }
}

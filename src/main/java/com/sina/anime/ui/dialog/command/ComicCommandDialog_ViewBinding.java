/*
 * Binds ComicCommandDialog's annotated view fields to views found under the given root and wires
 * the close view to the dialog's close method. unbind later nulls those fields and detaches the
 * click listener, and may run only once per binding.
 */
package com.sina.anime.ui.dialog.command;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicCommandDialog_ViewBinding implements Unbinder {
    private ComicCommandDialog target;

    private View ivCloseView;

    @UiThread
    public ComicCommandDialog_ViewBinding(final ComicCommandDialog target, View source) {
        this.target = target;

        // Each lookup is a required one, so a layout lacking any of these ids fails at bind time
        // instead of leaving a null field.
        target.tips1 = Utils.findRequiredViewAsType(source, R.id.tips1, "field 'tips1'", TextView.class);
        target.comic_image = Utils.findRequiredViewAsType(source, R.id.comic_image, "field 'comic_image'", ImageView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.command_detail = Utils.findRequiredViewAsType(source, R.id.command_detail, "field 'command_detail'", TextView.class);
        target.textOk = Utils.findRequiredViewAsType(source, R.id.textOk, "field 'textOk'", TextView.class);
        ivCloseView = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        // The debouncing listener ignores a click that arrives while a previous one is still being
        // handled, so rapid taps on the close view call close() once.
        ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicCommandDialog target = this.target;
        // target is cleared just below, so a second unbind call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tips1 = null;
        target.comic_image = null;
        target.userAvatar = null;
        target.user_name = null;
        target.command_detail = null;
        target.textOk = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}

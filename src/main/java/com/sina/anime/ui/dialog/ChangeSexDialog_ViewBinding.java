/*
 * Assigns ChangeSexDialog's two image fields from the inflated layout, throwing if either id is
 * missing or of another type, and nulls them in unbind. Clearing the target first makes a repeated
 * unbind throw IllegalStateException.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ChangeSexDialog_ViewBinding implements Unbinder {

    private ChangeSexDialog target;

    @UiThread
    public ChangeSexDialog_ViewBinding(ChangeSexDialog target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.animImage, "field 'imageView'", ImageView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeSexDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on the dialog's animation listeners see a null imageView and skip their image
        // changes.
        target.imageView = null;
        target.imgBg = null;
    }
}

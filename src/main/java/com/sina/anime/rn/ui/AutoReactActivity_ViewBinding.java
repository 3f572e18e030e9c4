/*
 * Binds the activity's root layout and reload button from the given view when constructed, and
 * clears both fields on unbind. Each lookup is required, so the view passed in must contain both
 * ids.
 */
package com.sina.anime.rn.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class AutoReactActivity_ViewBinding implements Unbinder {
    private AutoReactActivity target;

    public AutoReactActivity_ViewBinding(AutoReactActivity target, View source) {
        this.target = target;

        target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.z9, "field 'mViewRoot'", ConstraintLayout.class);
        target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.f6, "field 'mReloadButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        // Nulling the stored target makes a second unbind throw instead of clearing again.
        AutoReactActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewRoot = null;
        target.mReloadButton = null;
    }
}

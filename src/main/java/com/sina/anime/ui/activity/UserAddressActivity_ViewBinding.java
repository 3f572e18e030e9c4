/*
 * Attaches UserAddressActivity's address list and footer by their ids, on top of the base activity
 * bindings. A lookup that finds no view of the expected type fails at construction. On unbind it
 * clears both fields before releasing the base bindings, and a second unbind throws.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class UserAddressActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private UserAddressActivity target;

    @UiThread
    public UserAddressActivity_ViewBinding(UserAddressActivity target) {
        // Uses the window's decor view as the root for both lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAddressActivity_ViewBinding(UserAddressActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.agg_recycler, "field 'mRecyclerView'", XRecyclerView.class);
        target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call throw instead of clearing the fields
        // twice.
        this.target = null;

        target.mRecyclerView = null;
        target.mFooter = null;

        super.unbind();
    }
}

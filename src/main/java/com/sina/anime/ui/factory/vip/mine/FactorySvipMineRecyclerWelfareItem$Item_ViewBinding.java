/*
 * Binds the view fields of FactorySvipMineRecyclerWelfareItem.Item to the background, title, info
 * title, button and info views of a welfare cell, and clears them in unbind. Each lookup is
 * required and typed, so a missing id or a view of the wrong class fails at bind time.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipMineRecyclerWelfareItem$Item_ViewBinding implements Unbinder {
    private FactorySvipMineRecyclerWelfareItem.Item target;

    @UiThread
    public FactorySvipMineRecyclerWelfareItem$Item_ViewBinding(FactorySvipMineRecyclerWelfareItem.Item target,
                                                               View source) {
        this.target = target;

        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.infoTitle, "field 'mInfoTitle'", TextView.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FactorySvipMineRecyclerWelfareItem.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above.
        this.target = null;

        target.mBackground = null;
        target.mTitle = null;
        target.mInfoTitle = null;
        target.mBtn = null;
        target.mInfo = null;
    }
}

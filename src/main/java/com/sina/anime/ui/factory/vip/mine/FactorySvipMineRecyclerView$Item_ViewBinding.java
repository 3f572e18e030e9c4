/*
 * Binds the view fields of FactorySvipMineRecyclerView.Item to the views of an inflated row layout
 * and clears them again in unbind. The constructor runs on the UI thread once the layout exists,
 * and unbind may be called only once per binding.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipMineRecyclerView$Item_ViewBinding implements Unbinder {
    private FactorySvipMineRecyclerView.Item target;

    @UiThread
    public FactorySvipMineRecyclerView$Item_ViewBinding(FactorySvipMineRecyclerView.Item target,
                                                        View source) {
        this.target = target;

        // Each lookup is required, so a view id missing from the layout makes ButterKnife throw
        // rather than leave a null field. The four typed lookups also cast the view, while the two
        // buttons stay plain views.
        target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnMore = Utils.findRequiredView(source, R.id.btnMore, "field 'mBtnMore'");
        target.mBtnChange = Utils.findRequiredView(source, R.id.btnChange, "field 'mBtnChange'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FactorySvipMineRecyclerView.Item target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleIcon = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mRecyclerView = null;
        target.mBtnMore = null;
        target.mBtnChange = null;
    }
}

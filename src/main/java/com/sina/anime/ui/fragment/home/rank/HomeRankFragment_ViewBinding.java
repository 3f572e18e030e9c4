/*
 * Looks up the fragment's required rank_list view as a RecyclerView when constructed, failing if
 * it is absent, and on unbind clears that field before letting the base binding unbind.
 */
package com.sina.anime.ui.fragment.home.rank;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class HomeRankFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private HomeRankFragment target;

    @UiThread
    public HomeRankFragment_ViewBinding(HomeRankFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rank_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeRankFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}

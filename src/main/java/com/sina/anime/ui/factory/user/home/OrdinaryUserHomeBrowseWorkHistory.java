/*
 * Supplies browse-history work cells on a user's home page by reusing HomeWorkFactory.MyItem with
 * its own layout. Each new cell is given the page owner's id and whether that owner is the
 * signed-in user.
 */
package com.sina.anime.ui.factory.user.home;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.bean.home.HomeWorkBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.HomeWorkFactory;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class OrdinaryUserHomeBrowseWorkHistory extends AssemblyRecyclerItemFactory<HomeWorkFactory.MyItem> {


    private String userId;
    public boolean isMySelf;

    public OrdinaryUserHomeBrowseWorkHistory(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean isTarget(@NonNull Object o) {
        return o instanceof HomeWorkBean;
    }

    @NonNull
    @Override
    public HomeWorkFactory.MyItem createAssemblyItem(@NonNull ViewGroup parent) {
        // Recomputed on every cell creation, so cells created after a login change see the new
        // result; the public field holds the latest value.
        isMySelf = TextUtils.equals(userId, LoginHelper.getUserId());
        return new HomeWorkFactory.MyItem(R.layout.factory_user_home_browse_work, parent, userId, isMySelf, true);
    }
}

/*
 * Renders the starred-roles section of a user home page from a HomeBean: a title, a horizontal
 * list showing at most two roles, and a link to the full list. Each section holder owns its own
 * role list and nested adapter, set up once in onConfigViews and refilled on each bind. When the
 * author has userSpecialStatus 1, the roles come from homeRoleBean and the link stays hidden;
 * otherwise they come from authorHomeRoleBean, the title depends on whether the author is the
 * signed-in user, and the link shows only with more than two roles.
 */
package com.sina.anime.ui.factory.user.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.home.HomeRoleBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.UserAboutStarRoleActivity;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 用户详情 - 浏览的明星角色 adapter
 */

public class UserHomeBrowseRoleFactory extends AssemblyRecyclerItemFactory<UserHomeBrowseRoleFactory.BrowseRoleFactoryItem> {

    /**
     * Matches any HomeBean data item.
     */
    @Override
    public boolean isTarget(@NonNull Object data) {
        return data instanceof HomeBean;
    }

    @NonNull
    @Override
    public BrowseRoleFactoryItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new BrowseRoleFactoryItem(R.layout.item_user_home_browse_role, parent);
    }

    class BrowseRoleFactoryItem extends AssemblyRecyclerItem<HomeBean> {

        /**
         * Recomputed on each bind from userSpecialStatus, so it reflects only the last bound bean.
         */
        boolean isUser = false;
        @BindView(R.id.role_list)
        RecyclerView role_list;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.more_role)
        TextView mMoreRole;
        /**
         * Backing list of the nested adapter; it is cleared and refilled in place so the adapter
         * keeps the same reference.
         */
        private List<HomeRoleBean> homeRoleBeans = new ArrayList<>();
        private AssemblyRecyclerAdapter adapter;

        BrowseRoleFactoryItem(int itemLayoutId, @NonNull ViewGroup parent) {
            super(itemLayoutId, parent);
            // Fills the @BindView fields once per holder, right after super returns, so the later
            // hooks can use them.
            ButterKnife.bind(this, getItemView());
        }

        private void onMoreRoleClick(View view) {
            // Ignores rapid repeated taps so a quick double tap does not start the activity twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // getData() returns the bean from the latest bind, so the link opens the list for the
            // author currently shown.
            UserAboutStarRoleActivity.startActivity(getItemView().getContext(), getData().authorBean.user_id);
        }

        @Override
        protected void onConfigViews(Context context) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            role_list.setLayoutManager(manager);
            adapter = new AssemblyRecyclerAdapter(homeRoleBeans) {
                @Override
                public int getDataCount() {
                    // Caps the nested list at two cells: five roles report 2 and one role reports
                    // 1, while the full list stays in homeRoleBeans.
                    return homeRoleBeans.size() <= 2 ? homeRoleBeans.size() : 2;
                }
            };
            adapter.addItemFactory(new UserHomeBrowseRoleItemFactory(false));
            role_list.setAdapter(adapter);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, @Nullable HomeBean homeBean) {
            if (homeBean != null) {
                isUser = homeBean.authorBean.userInfoBean.userSpecialStatus == 1;
                if (isUser) {
                    mTitle.setText("TA看过的星次元人物");
                    mMoreRole.setVisibility(View.GONE);
                    // When the incoming list is empty, homeRoleBeans ends up empty.
                    homeRoleBeans.clear();
                    homeRoleBeans.addAll(homeBean.homeRoleBean);
                    adapter.notifyDataSetChanged();
                } else {
                    if (TextUtils.equals(LoginHelper.getUserId(), homeBean.authorBean.user_id)) {
                        mTitle.setText(getItemView().getContext().getResources().getString(R.string.user_home_my_self_star_role_title));
                    } else {
                        mTitle.setText(getItemView().getContext().getResources().getString(R.string.user_home_about_star_role_title));
                    }
                    homeRoleBeans.clear();
                    homeRoleBeans.addAll(homeBean.authorHomeRoleBean);
                    // Matches the two-cell cap: with three or more roles the link leads to the
                    // ones not shown.
                    if (homeRoleBeans.size() > 2) {
                        mMoreRole.setVisibility(View.VISIBLE);
                    } else {
                        mMoreRole.setVisibility(View.GONE);
                    }
                    mMoreRole.setOnClickListener(view -> {
                        onMoreRoleClick(view);
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


}

/*
 * Produces role cards for HomeRoleBean entries, in a compact two-across strip or in a full list,
 * chosen by the isAllAboutListView flag. The flag goes from the factory to each card at creation.
 * In compact mode a card is sized to half the free screen width and shows its description; in
 * full-list mode it keeps its layout width and hides the description while keeping its space. A
 * tap opens the role's page after a fast-click check, and the rank picks the card background.
 */
package com.sina.anime.ui.factory.user.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.HomeRoleBean;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class UserHomeBrowseRoleItemFactory extends AssemblyRecyclerItemFactory<UserHomeBrowseRoleItemFactory.UserHomeBrowseRoleItem> {
    /**
     * Copied into every card this factory creates; UserHomeBrowseRoleFactory passes false, which
     * selects the compact mode.
     */
    private boolean isAllAboutListView = false;

    public UserHomeBrowseRoleItemFactory(boolean isAllAboutListView) {
        this.isAllAboutListView = isAllAboutListView;
    }

    @Override
    public boolean isTarget(@NonNull Object data) {
        return data instanceof HomeRoleBean;
    }

    @NonNull
    @Override
    public UserHomeBrowseRoleItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new UserHomeBrowseRoleItem(R.layout.item_user_home_brose_star_role, parent, isAllAboutListView);
    }

    class UserHomeBrowseRoleItem extends AssemblyRecyclerItem<HomeRoleBean> {

        private boolean isAllAboutListView = false;

        UserHomeBrowseRoleItem(int itemLayoutId, @NonNull ViewGroup parent, boolean isAllAboutListView) {
            super(itemLayoutId, parent);
            this.isAllAboutListView = isAllAboutListView;
            ButterKnife.bind(this, getItemView());
        }

        @BindView(R.id.star_role_image)
        ImageView star_role_image;

        @BindView(R.id.role_desc)
        TextView role_desc;

        @BindView(R.id.role_name)
        TextView role_name;

        @BindView(R.id.tv_rank_no)
        TextView tv_rank_no;

        @BindView(R.id.background)
        ImageView background;

        private void onItemClick(View view) {
            jumpHome();
        }

        private void jumpHome(){
            if (ClickUtils.isFastClick()){
                return;
            }

            // Without a bound bean or a role id there is nothing to open, so the tap is ignored.
            if (getData() != null && getData().role_id != null) {
                PointLogTopicUtils.jumpHomeClick(getData().role_id, "authorpage");
                // The item view's context has to be an Activity for this cast to succeed.
                StarRoleActivity.launch((Activity) getItemView().getContext(), getData().role_id, false);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            if (!isAllAboutListView) {
                int screenWidth = ScreenUtils.getScreenWidth();
                int margin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_16dp) * 2;
                int line = context.getResources().getDimensionPixelOffset(R.dimen.dimen_1dp);
                // Splits the width left after both 16dp margins and one 1dp divider in two; e.g. a
                // 1080 px screen, 48 px per margin and a 3 px divider give (1080 - 96 - 3) / 2 =
                // 490 px, rounding down.
                getItemView().getLayoutParams().width = (screenWidth - margin - line) / 2;
                // requestLayout makes the changed width take effect.
                getItemView().requestLayout();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, @Nullable HomeRoleBean homeRoleBean) {
            if (homeRoleBean != null) {
                role_name.setText(homeRoleBean.role_name);
                tv_rank_no.setText("日榜Top:" + homeRoleBean.rank_no);
                role_desc.setText(homeRoleBean.role_desc);
                ImageLoader.loadClipTop(getItemView().getContext(), homeRoleBean.role_avatar, 0, star_role_image);
                // The listener is set again on every bind and reads getData() at tap time, so it
                // follows the latest bean.
                getItemView().setOnClickListener(view -> onItemClick(view));

                int rankNo = homeRoleBean.rank_no;
                // Ranks 1 to 3 get their own backgrounds; any other value, including 0 or a
                // negative one, gets the normal one.
                if (rankNo == 1) {
                    background.setBackgroundResource(R.mipmap.bg_item_star_role_one_short);
                } else if (rankNo == 2) {
                    background.setBackgroundResource(R.mipmap.bg_item_star_role_two_short);
                } else if (rankNo == 3) {
                    background.setBackgroundResource(R.mipmap.bg_item_star_role_three_short);
                } else {
                    background.setBackgroundResource(R.mipmap.bg_item_star_role_normal_short);
                }

                if (!isAllAboutListView){
                    role_desc.setVisibility(View.VISIBLE);
                } else {
                    role_desc.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

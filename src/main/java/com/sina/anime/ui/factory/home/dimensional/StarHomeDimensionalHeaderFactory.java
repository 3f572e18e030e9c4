/*
 * Supplies the recycler list with the header row of the star home screen whenever the list holds a
 * StarRoleHomeBean, and fills that row from the bean. The factory only matches the data type,
 * creates HeaderItem instances and passes on a retry listener. Each HeaderItem builds three role
 * cards into topGroup once, in onConfigViews. On every onSetData it then rebinds, in order,
 * yesterday's top role, the favourite or recommended roles, the day ranking, the cover grid and
 * the empty or failure state. Clicks open role, ranking or detail screens and log a point event,
 * and most handlers ignore a click that ClickUtils reports as too fast.
 */
package com.sina.anime.ui.factory.home.dimensional;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHomeBean;
import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarHomeDimensionalHeaderFactory extends AssemblyRecyclerItemFactory<StarHomeDimensionalHeaderFactory.HeaderItem> {
    /**
     * Retry callback handed to each item when it is created. The value is copied only in
     * createAssemblyItem, so items created before a call to setOnReTryListener keep whatever they
     * were given.
     */
    public EmptyLayoutView.OnReTryListener onReTryListener;

    @Override
    public boolean isTarget(Object object) {
        return (object instanceof StarRoleHomeBean);
    }

    public void setOnReTryListener(EmptyLayoutView.OnReTryListener onReTryListener) {
        this.onReTryListener = onReTryListener;
    }

    @Override
    public HeaderItem createAssemblyItem(ViewGroup parent) {
        // Inflates the header layout for the item. A null listener is not copied, which leaves the
        // item's own field as it was (null for a new item).
        HeaderItem item = new HeaderItem(R.layout.factory_star_home_dimensional_header, parent);
        if (this.onReTryListener != null) {
            item.onReTryListener = this.onReTryListener;
        }
        return item;
    }

    /**
     * Holds the bound views of one header row. ButterKnife fills the annotated fields in the
     * constructor. The three role cards in itemViews are added later by onConfigViews, which must
     * run before data is set for those cards to appear.
     */
    static class HeaderItem extends AssemblyRecyclerItem<StarRoleHomeBean> {
        @BindView(R.id.top_title)
        TextView top_title;
        @BindView(R.id.my_love_title)
        TextView my_love_title;
        @BindView(R.id.cl_top_group)
        ConstraintLayout topGroup;
        /**
         * Card width in pixels, 18.5% of the screen width, computed in onConfigViews and also
         * mixed into each card's view id. Example: a 1080-pixel screen gives (int)(1080 * 0.185) =
         * 199.
         */
        private int itemWidth = 0;
        /**
         * The three role cards in left-to-right order; index i here is the slot that changeMyLoves
         * fills with the i-th role.
         */
        List<View> itemViews = new ArrayList<>();

        @BindView(R.id.cl_rank_group)
        ConstraintLayout cl_rank_group;
        @BindView(R.id.iv_rank_one_star_role)
        ImageView iv_rank_one_star_role;
        @BindView(R.id.one_role_name)
        TextView one_role_name;
        @BindView(R.id.one_role_star_num)
        TextView one_role_star_num;

        @BindView(R.id.cl_day_rank_top_one_group)
        ConstraintLayout cl_day_rank_top_one_group;
        @BindView(R.id.top_one_bg)
        ImageView top_one_bg;
        @BindView(R.id.iv_top_rank_role)
        ImageView iv_top_rank_role;
        @BindView(R.id.rank_one_platform)
        View rank_one_platform;

        @BindView(R.id.iv_rank_two_star_role)
        ImageView iv_rank_two_star_role;
        @BindView(R.id.two_role_name)
        TextView two_role_name;
        @BindView(R.id.two_role_star_num)
        TextView two_role_star_num;
        @BindView(R.id.rank_two_platform)
        View rank_two_platform;

        @BindView(R.id.iv_rank_three_star_role)
        ImageView iv_rank_three_star_role;
        @BindView(R.id.three_role_name)
        TextView three_role_name;
        @BindView(R.id.three_role_star_num)
        TextView three_role_star_num;
        @BindView(R.id.rank_three_platform)
        View rank_three_platform;

        @BindView(R.id.star_role_rank_four_group)
        ConstraintLayout star_role_rank_four_group;
        @BindView(R.id.iv_star_four_status)
        ImageView iv_star_four_status;
        @BindView(R.id.img_four_role)
        ImageView img_four_role;
        @BindView(R.id.tv_four_role_name)
        TextView tv_four_role_name;
        @BindView(R.id.four_star_number)
        TextView four_star_number;

        @BindView(R.id.star_role_rank_five_group)
        ConstraintLayout star_role_rank_five_group;
        @BindView(R.id.iv_star_five_status)
        ImageView iv_star_five_status;
        @BindView(R.id.img_five_role)
        ImageView img_five_role;
        @BindView(R.id.tv_five_role_name)
        TextView tv_five_role_name;
        @BindView(R.id.five_star_number)
        TextView five_star_number;
        @BindView(R.id.tv_more_rank_star)
        TextView tv_more_rank_star;

        @BindView(R.id.cl_dim_group)
        ConstraintLayout cl_dim_group;
        @BindView(R.id.iv_dim_1)
        InkImageView iv_dim_1;
        @BindView(R.id.iv_dim_2)
        InkImageView iv_dim_2;
        @BindView(R.id.iv_dim_3)
        InkImageView iv_dim_3;
        @BindView(R.id.iv_dim_4)
        InkImageView iv_dim_4;
        //Empty page
        @BindView(R.id.empty_layout)
        EmptyLayoutView emptyLayoutView;

        /**
         * Retry callback set by the factory and attached to emptyLayoutView only in the failure
         * state.
         */
        public EmptyLayoutView.OnReTryListener onReTryListener;

        HeaderItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
            // Binds every @BindView field against the inflated root, so all view fields are set
            // before any other method of the item runs.
            ButterKnife.bind(this, itemView);
        }

        private void onYesterdayTopRoleClick(View view) {
            // Reads yesterdayTopRole through getData(); the listener that calls this is set only
            // when that role is non-null.
            StarRoleActivity.launch(getItemView().getContext(), getData().yesterdayTopRole.getRole_id());
            // Logs the role id under the key user_id.
            PointLog.upload(new String[]{"user_id"}, new String[]{getData().yesterdayTopRole.getRole_id()},
                    "03", "007", "001");
        }

        private void onRoleRankMoreClick(View view) {
            // A click that ClickUtils reports as too fast is dropped, so double taps do not open
            // the page twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Opens the full ranking as a web page with a fixed address and title.
            WebViewActivity.launch(getItemView().getContext(), "http://comics.example/app/dimension/role_rank", "星次元排行榜");
            PointLog.upload(new String[]{}, new String[]{}, "03", "007", "004");
        }

        /**
         * Shows the top-one block and its background together, or hides both with GONE, so no
         * space is left when yesterday's top role is absent.
         */
        private void changeDayRankTopOneRole() {
            if (getData().yesterdayTopRole != null) {
                cl_day_rank_top_one_group.setVisibility(View.VISIBLE);
                top_one_bg.setVisibility(View.VISIBLE);
                ImageLoader.loadSimple(getItemView().getContext(), getData().yesterdayTopRole.getRole_avatar(), 0, iv_top_rank_role);
                // The listener is replaced on each bind, so a recycled row opens the role of its
                // current data.
                cl_day_rank_top_one_group.setOnClickListener((v) -> onYesterdayTopRoleClick(v));
            } else {
                cl_day_rank_top_one_group.setVisibility(View.GONE);
                top_one_bg.setVisibility(View.GONE);
            }
        }

        /**
         * Fills up to four cover slots from dimensionBeans in order; the default branch ignores
         * entries past the fourth, and an empty list makes the whole group GONE. Example with
         * three covers: case 0 shows slot one and hides two to four, case 1 shows slot two, and
         * case 2 shows slot three and keeps four hidden. Slot four stays INVISIBLE and keeps its
         * place in the layout.
         */
        private void changeDimGroup(StarRoleHomeBean bean) {
            if (bean.dimensionBeans.isEmpty()) {
                cl_dim_group.setVisibility(View.GONE);
            } else {
                cl_dim_group.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.dimensionBeans.size(); i++) {
                    switch (i) {
                        case 0:
                            iv_dim_1.setVisibility(View.VISIBLE);
                            // Hides slots two to four whenever the first cover is set. Each shows
                            // again only if its cover exists, so a single cover shows slot one
                            // alone.
                            iv_dim_2.setVisibility(View.INVISIBLE);
                            iv_dim_3.setVisibility(View.INVISIBLE);
                            iv_dim_4.setVisibility(View.INVISIBLE);
                            // Loads the cover with rounded corners. Each slot uses the same call;
                            // only the target view differs.
                            ImageLoader.loadRounded(getItemView().getContext(), bean.dimensionBeans.get(i).getDim_recommend_cover()
                                    , 4, 0, iv_dim_1);
                            // The index passed on is the cover's position in the list, which is
                            // logged when it is tapped.
                            dimClick(iv_dim_1, bean.dimensionBeans.get(i).getDim_id(), bean.dimensionBeans.get(i).getDim_name(), i);
                            break;
                        case 1:
                            iv_dim_2.setVisibility(View.VISIBLE);
                            ImageLoader.loadRounded(getItemView().getContext(), bean.dimensionBeans.get(i).getDim_recommend_cover()
                                    , 4, 0, iv_dim_2);
                            dimClick(iv_dim_2, bean.dimensionBeans.get(i).getDim_id(), bean.dimensionBeans.get(i).getDim_name(), i);
                            break;
                        case 2:
                            iv_dim_3.setVisibility(View.VISIBLE);
                            iv_dim_4.setVisibility(View.INVISIBLE);
                            ImageLoader.loadRounded(getItemView().getContext(), bean.dimensionBeans.get(i).getDim_recommend_cover()
                                    , 4, 0, iv_dim_3);
                            dimClick(iv_dim_3, bean.dimensionBeans.get(i).getDim_id(), bean.dimensionBeans.get(i).getDim_name(), i);
                            break;
                        case 3:
                            iv_dim_4.setVisibility(View.VISIBLE);
                            ImageLoader.loadRounded(getItemView().getContext(), bean.dimensionBeans.get(i).getDim_recommend_cover()
                                    , 4, 0, iv_dim_4);
                            dimClick(iv_dim_4, bean.dimensionBeans.get(i).getDim_id(), bean.dimensionBeans.get(i).getDim_name(), i);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        private void dimClick(View view, String dimId, String dimName, int index) {
            // The lambda captures the values of this bind and replaces any listener left from an
            // earlier bind.
            view.setOnClickListener((v) -> onDimClick(dimId, dimName, index, v));
        }

        private void onDimClick(String dimId, String dimName, int index, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            DimensionalDetailActivity.launcher(getItemView().getContext(), dimId);
            // The index is sent zero-based, as a string.
            PointLog.upload(new String[]{"dimension_name", "index"}, new String[]{dimName, index + ""},
                    "03", "007", "005");
        }

        /**
         * Inflates one role card without attaching it, so the caller can add it to topGroup and
         * then set its constraints. Example id: with itemWidth 199, indices 0, 1 and 2 give ids
         * 1255, 1256 and 1257. itemWidth must be set before this call, or every id shifts by its
         * value.
         */
        ConstraintLayout getItemStrongView(int index) {
            ConstraintLayout itemView = (ConstraintLayout) LayoutInflater.from(getItemView().getContext())
                    .inflate(R.layout.view_star_top_role_item, topGroup, false);
            // Distinct ids let the items be chained to each other in the ConstraintLayout
            itemView.setId(index + 1056 + itemWidth);
            return itemView;
        }

        /**
         * Shows up to three roles: the user's favourites when there are any, otherwise the
         * recommended ones. Example: two favourites and five recommended roles show my_love_title,
         * hide top_title, fill cards 0 and 1, and leave card 2 INVISIBLE. With both lists empty,
         * both titles and topGroup end up GONE.
         */
        private void changeMyLoves(StarRoleHomeBean bean) {
            my_love_title.setVisibility(bean.myLoveRoles.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            top_title.setVisibility(bean.myLoveRoles.isEmpty() && !bean.recommendRoles.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            topGroup.setVisibility(View.VISIBLE);
            // Every card is hidden first, so cards from an earlier, longer list do not stay
            // visible.
            for (View view : itemViews) {
                view.setVisibility(View.INVISIBLE);
            }
            ArrayList<StarRoleHomeBean.RoleBean> roles = bean.myLoveRoles.isEmpty() ?
                    bean.recommendRoles : bean.myLoveRoles;
            int size = Math.min(roles.size(), 3);
            for (int i = 0; i < size; i++) {
                StarRoleHomeBean.RoleBean roleBean = roles.get(i);
                // A null entry leaves its card hidden; later roles are not shifted into its slot.
                if (roleBean != null) {
                    // The flag tells the click log which list the role came from.
                    setTopItemRoleBean(i, roleBean, !bean.myLoveRoles.isEmpty());
                }
            }

            // Runs after the loop so that, for an empty list, GONE replaces the INVISIBLE states
            // set above.
            if (roles.isEmpty()) {
                my_love_title.setVisibility(View.GONE);
                top_title.setVisibility(View.GONE);
                topGroup.setVisibility(View.GONE);
            }
        }

        private void setRoleViewClickListener(View view, String roleId, int index, boolean isMyLove) {
            view.setOnClickListener((v) -> onRoleItemClick(roleId, isMyLove, index, v));
        }

        private void onRoleItemClick(String roleId, boolean isMyLoved, int index, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            StarRoleActivity.launch(getItemView().getContext(), roleId);
            // The location label is one of two fixed strings, chosen by isMyLoved.
            PointLog.upload(new String[]{"user_id", "location_name", "index"},
                    new String[]{roleId, isMyLoved ? "我的最爱" : "人气星偶像", index + ""},
                    "03", "007", "002");
        }

        /**
         * Binds the first five day-ranking entries to fixed views. Ranks one to three get an
         * avatar, name and total value, plus a click target on both the platform and the avatar.
         * Ranks four and five also get a change icon, and a click on their whole group. Later
         * entries are skipped. An empty list hides the rank group with GONE and leaves the more
         * link untouched.
         */
        private void changeTodayRankModel(StarRoleHomeBean bean) {
            if (!bean.dayRankRoles.isEmpty()) {
                cl_rank_group.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.dayRankRoles.size(); i++) {
                    switch (i) {
                        case 0:
                            ImageLoader.loadSimple(getItemView().getContext(), bean.dayRankRoles.get(i).getRoleBean().getRole_avatar(), 0, iv_rank_one_star_role);
                            one_role_name.setText(bean.dayRankRoles.get(i).getRoleBean().getRole_name());
                            one_role_star_num.setText(bean.dayRankRoles.get(i).getRole_total_value());
                            setRoleViewClickListenerToday(rank_one_platform, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            setRoleViewClickListenerToday(iv_rank_one_star_role, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            break;
                        case 1:
                            ImageLoader.loadSimple(getItemView().getContext(), bean.dayRankRoles.get(i).getRoleBean().getRole_avatar(), 0, iv_rank_two_star_role);
                            two_role_name.setText(bean.dayRankRoles.get(i).getRoleBean().getRole_name());
                            two_role_star_num.setText(bean.dayRankRoles.get(i).getRole_total_value());
                            setRoleViewClickListenerToday(rank_two_platform, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            setRoleViewClickListenerToday(iv_rank_two_star_role, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            break;
                        case 2:
                            ImageLoader.loadSimple(getItemView().getContext(), bean.dayRankRoles.get(i).getRoleBean().getRole_avatar(), 0, iv_rank_three_star_role);
                            three_role_name.setText(bean.dayRankRoles.get(i).getRoleBean().getRole_name());
                            three_role_star_num.setText(bean.dayRankRoles.get(i).getRole_total_value());
                            setRoleViewClickListenerToday(rank_three_platform, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            setRoleViewClickListenerToday(iv_rank_three_star_role, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            break;
                        case 3:
                            star_role_rank_four_group.setVisibility(View.VISIBLE);
                            // Change type 3 hides the icon, 1 shows the up icon, and any other
                            // value shows the down icon. Each branch sets visibility itself, so a
                            // recycled view always gets the right state.
                            if (bean.dayRankRoles.get(i).getRank_change_type() == 3) {
                                iv_star_four_status.setVisibility(View.INVISIBLE);
                            } else if (bean.dayRankRoles.get(i).getRank_change_type() == 1) {
                                iv_star_four_status.setVisibility(View.VISIBLE);
                                iv_star_four_status.setImageResource(R.mipmap.icon_star_role_rank_up);
                            } else {
                                iv_star_four_status.setVisibility(View.VISIBLE);
                                iv_star_four_status.setImageResource(R.mipmap.icon_star_role_rank_down);
                            }
                            ImageLoader.loadSimple(getItemView().getContext(), bean.dayRankRoles.get(i).getRoleBean().getRole_avatar(), 0, img_four_role);
                            tv_four_role_name.setText(bean.dayRankRoles.get(i).getRoleBean().getRole_name());
                            four_star_number.setText(bean.dayRankRoles.get(i).getRole_total_value());
                            setRoleViewClickListenerToday(star_role_rank_four_group, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            break;
                        case 4:
                            star_role_rank_five_group.setVisibility(View.VISIBLE);
                            if (bean.dayRankRoles.get(i).getRank_change_type() == 3) {
                                iv_star_five_status.setVisibility(View.INVISIBLE);
                            } else if (bean.dayRankRoles.get(i).getRank_change_type() == 1) {
                                iv_star_five_status.setVisibility(View.VISIBLE);
                                iv_star_five_status.setImageResource(R.mipmap.icon_star_role_rank_up);
                            } else {
                                iv_star_five_status.setVisibility(View.VISIBLE);
                                iv_star_five_status.setImageResource(R.mipmap.icon_star_role_rank_down);
                            }
                            ImageLoader.loadSimple(getItemView().getContext(), bean.dayRankRoles.get(i).getRoleBean().getRole_avatar(), 0, img_five_role);
                            tv_five_role_name.setText(bean.dayRankRoles.get(i).getRoleBean().getRole_name());
                            five_star_number.setText(bean.dayRankRoles.get(i).getRole_total_value());
                            setRoleViewClickListenerToday(star_role_rank_five_group, bean.dayRankRoles.get(i).getRoleBean().getRole_id(), i);
                            break;
                        default:
                            break;
                    }
                }
                // The more link is wired only when there is at least one ranking entry.
                tv_more_rank_star.setOnClickListener((v) -> onRoleRankMoreClick(v));
            } else {
                cl_rank_group.setVisibility(View.GONE);
            }
        }

        private void setRoleViewClickListenerToday(View view, String roleId, int rank) {
            // rank is the zero-based position of the entry in dayRankRoles.
            view.setOnClickListener((v) -> onTopRankRoleClick(roleId, rank, v));
        }

        private void onTopRankRoleClick(String roleId, int rank, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            StarRoleActivity.launch(getItemView().getContext(), roleId);
            // Logs the rank one-based: position 0 is sent as "1".
            PointLog.upload(new String[]{"user_id", "top_value"}, new String[]{roleId, (rank + 1) + ""},
                    "03", "007", "003");
        }

        /**
         * Fills card index with the role. An out-of-range index returns without change, and so
         * does any index when onConfigViews has not yet added the cards.
         */
        private void setTopItemRoleBean(int index, StarRoleHomeBean.RoleBean roleBean, boolean isMyLove) {
            if (roleBean == null || index < 0 || index >= itemViews.size()) return;
            View itemView = itemViews.get(index);
            itemView.setVisibility(View.VISIBLE);
            ImageView avatarIv = itemView.findViewById(R.id.imgAvatar);
            ImageView iconBigV = itemView.findViewById(R.id.ivBigV);
            TextView nameTv = itemView.findViewById(R.id.tv_name);
            // Reload the avatar only when its URL changed
            if (itemView.getTag(R.string.star_home_image_url) == null) {
                ImageLoader.loadClipTop(getItemView().getContext(), roleBean.getRole_avatar(), 0, avatarIv);
                itemView.setTag(R.string.star_home_image_url, roleBean.getRole_avatar());
            } else {
                // TextUtils.equals treats two nulls as equal, so a card whose stored URL matches
                // the new one, null included, skips the load.
                if (!TextUtils.equals((String) itemView.getTag(R.string.star_home_image_url), roleBean.getRole_avatar())) {
                    ImageLoader.loadClipTop(getItemView().getContext(), roleBean.getRole_avatar(), 0, avatarIv);
                }
                // The tag is rewritten on every bind so it always holds the URL last bound to this
                // card.
                itemView.setTag(R.string.star_home_image_url, roleBean.getRole_avatar());
            }
            // Every card gets its tag icon from the same fixed argument.
            CateIconUtils.setUserTagIcon(iconBigV, 6);
            nameTv.setText(roleBean.getRole_name());
            setRoleViewClickListener(itemView, roleBean.getRole_id(), index, isMyLove);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Computed before the cards are inflated, because getItemStrongView adds it to each
            // card's id.
            itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.185);
            itemViews.add(getItemStrongView(0));
            itemViews.add(getItemStrongView(1));
            itemViews.add(getItemStrongView(2));
            for (View view : itemViews) {
                view.setVisibility(View.INVISIBLE);
                // Cards start INVISIBLE so that an unfilled slot still takes up its width.
                topGroup.addView(view);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemViews.get(0).getLayoutParams();
            // 0 is ConstraintLayout's parent id, so card 0 is pinned to the parent's top, bottom
            // and left edges.
            params.topToTop = 0;
            params.bottomToBottom = 0;
            params.leftToLeft = 0;
            params.width = itemWidth;
            itemViews.get(0).setLayoutParams(params);

            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) itemViews.get(1).getLayoutParams();
            params1.topToTop = 0;
            params1.bottomToBottom = 0;
            // Card 1 starts to the right of card 0, with a left margin from the dimen_16dp
            // resource; card 2 follows card 1 the same way.
            params1.leftToRight = itemViews.get(0).getId();
            params1.width = itemWidth;
            params1.leftMargin = getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_16dp);
            itemViews.get(1).setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) itemViews.get(2).getLayoutParams();
            params2.topToTop = 0;
            params2.bottomToBottom = 0;
            params2.leftToRight = itemViews.get(1).getId();
            params2.width = itemWidth;
            params2.leftMargin = getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_16dp);
            itemViews.get(2).setLayoutParams(params2);
        }

        @Override
        protected void onSetData(int i, StarRoleHomeBean bean) {
            // A null bean leaves every view as it was.
            if (bean != null) {
                //Yesterday's top1
                changeDayRankTopOneRole();
                // Each section is bound on its own. The empty-state handling comes last and hides
                // none of them.
                changeMyLoves(bean);
                changeTodayRankModel(bean);
                //dim group
                changeDimGroup(bean);
                // hotListStatus 1 shows the empty message, 2 shows the failure view with the
                // bean's error_message, and any other value dismisses both.
                if (bean.hotListStatus == 1) {
                    showEmptyLayout();
                } else if (bean.hotListStatus == 2) {
                    failLayout(bean.error_message);
                } else {
                    hideEmptyLayout();
                }
            }
        }

        private void hideEmptyLayout() {
            emptyLayoutView.dismissEmpty();
        }

        private void showEmptyLayout() {
            emptyLayoutView.emptyLayout(getItemView().getContext().getResources().getString(R.string.empty_dimensional));
        }

        private void failLayout(String message) {
            emptyLayoutView.failedLayout(message);
            // The listener is attached only when one was passed in; otherwise the failure view
            // keeps whatever listener it already had.
            if (this.onReTryListener != null) {
                emptyLayoutView.setOnReTryListener(this.onReTryListener);
            }
        }

    }

}

/*
 * Builds the row that lists a star role's linked roles and linked works, also from a
 * StarRoleHeaderBean. The outer Item owns a horizontal RecyclerView whose adapter is fed from the
 * item's own list, which is filled from the bean's linkUserInfos on bind. Each list cell is a
 * StarRoleLinkItem that opens the linked role's page. Up to two linked works appear as shortened
 * names that open comic details. Clicks drop fast repeats and report events through PointLog
 * before navigating, and the factory keeps the last row it created so scrollToZero can reset the
 * list.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.dimensional.StarRoleLinkItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleLinkFactory extends AssemblyRecyclerItemFactory<StarRoleLinkFactory.Item> {

    /**
     * Last row made by createAssemblyItem; scrollToZero acts on it alone.
     */
    private Item item;

    /**
     * Shortens names for the two work slots: a name over 7 characters keeps its first 6 plus an
     * ellipsis, so "ABCDEFGH" becomes "ABCDEF…", while a 7-character name stays whole; null or
     * empty gives a single space.
     */
    private String getWorkName(String comic_name) {
        if (TextUtils.isEmpty(comic_name)) {
            return " ";
        }
        if (comic_name.length() > 7) {
            return comic_name.substring(0, 6) + "…";
        } else {
            return comic_name;
        }
    }

    /**
     * Scrolls the linked-role list back to its first cell with zero offset. It does nothing before
     * a row exists, while the list has no parent, or when the list has no layout manager; the cast
     * expects the LinearLayoutManager set in onConfigViews.
     */
    public void scrollToZero() {
        if (item != null && item.rvStarRoleLink != null && item.rvStarRoleLink.getParent() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) item.rvStarRoleLink.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public boolean isTarget(Object item) {
        // Accepts the same bean type as StarRoleHeaderFactory.
        return item instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        item = new Item(R.layout.view_star_role_link_model, parent);
        return item;
    }

    class Item extends me.xiaopan.assemblyadapter.AssemblyRecyclerItem<StarRoleHeaderBean> {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.role_title)
        TextView role_title;
        @BindView(R.id.rv_star_role_link)
        RecyclerView rvStarRoleLink;
        @BindView(R.id.work_title)
        TextView work_title;
        @BindView(R.id.work1_group)
        LinearLayout work1_group;
        @BindView(R.id.work1)
        TextView work1;

        @BindView(R.id.work2_group)
        LinearLayout work2_group;
        @BindView(R.id.work2)
        TextView work2;
        StarRoleActivity mActivity;
        AssemblyRecyclerAdapter adapter;
        /**
         * Handed to the inner adapter in onConfigViews; afterwards this code only clears and
         * refills it, never reassigns it.
         */
        List<StarRoleLinkItemBean> starRoleLinkData = new ArrayList<>();
        StarRoleLinkItemFactory mStarRoleLinkItemFactory;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View convertView) {
            super(convertView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The cast requires a StarRoleActivity context; any other host throws
            // ClassCastException here.
            mActivity = (StarRoleActivity) context;
            // A sideways list; scrollToZero relies on this manager being a LinearLayoutManager.
            LinearLayoutManager manager = new LinearLayoutManager(getItemView().getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rvStarRoleLink.setLayoutManager(manager);

            adapter = new AssemblyRecyclerAdapter(starRoleLinkData);

            mStarRoleLinkItemFactory = new StarRoleLinkItemFactory();
            adapter.addItemFactory(mStarRoleLinkItemFactory);

            rvStarRoleLink.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // Fills the annotated view fields from this row's view.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onSetData(int position, StarRoleHeaderBean starRoleHeaderBean) {
            if (starRoleHeaderBean != null) {
                // linkUserInfos is read without a null check, so the bean must carry a list, which
                // may be empty; an empty list hides the section title and the list.
                if (!starRoleHeaderBean.linkUserInfos.isEmpty()) {
                    role_title.setVisibility(View.VISIBLE);
                    rvStarRoleLink.setVisibility(View.VISIBLE);
                    // The first bind copies the bean's entries; later, when the local list already
                    // has entries and is not the bean's own list object, it is cleared and
                    // refilled, and each path makes the adapter redraw every cell.
                    if (starRoleLinkData.isEmpty()) {
                        starRoleLinkData.addAll(starRoleHeaderBean.linkUserInfos);
                        adapter.notifyDataSetChanged();
                    } else if (starRoleLinkData != starRoleHeaderBean.linkUserInfos) {
                        starRoleLinkData.clear();
                        starRoleLinkData.addAll(starRoleHeaderBean.linkUserInfos);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    role_title.setVisibility(View.GONE);
                    rvStarRoleLink.setVisibility(View.GONE);
                }

                // roleLinkWorks must be non-null as well. Both groups start hidden and are shown
                // by count: one work shows only work1, two or more show work1 and work2, and works
                // past the second are never shown.
                if (starRoleHeaderBean.roleLinkWorks.isEmpty()) {
                    work_title.setVisibility(View.GONE);
                    work1_group.setVisibility(View.GONE);
                    work2_group.setVisibility(View.GONE);
                } else {
                    work_title.setVisibility(View.VISIBLE);
                    work1_group.setVisibility(View.GONE);
                    work2_group.setVisibility(View.GONE);
                    if (starRoleHeaderBean.roleLinkWorks.size() >= 1) {
                        work1_group.setVisibility(View.VISIBLE);
                        work1.setText(getWorkName(starRoleHeaderBean.roleLinkWorks.get(0).comic_name));
                        // The lambda captures this bind's bean and position, and a later bind
                        // replaces it. Two events are logged before opening: one with the comic
                        // id, row position and role id, and one linking the current user or role
                        // id to the comic.
                        work1.setOnClickListener(view -> {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            PointLog.upload(new String[]{"comic_id", "index", "id"},
                                    new String[]{starRoleHeaderBean.roleLinkWorks.get(0).comic_id, position + "", starRoleHeaderBean.roleRow.role_id}, "99", "070", "007");
                            PointLog.upload(new String[]{"from_user_id", "to_comic_id"},
                                    new String[]{mActivity.getUserOrRoleId(), starRoleHeaderBean.roleLinkWorks.get(0).comic_id}, "03", "008", "003");
                            ComicDetailActivity.launcher(getItemView().getContext(), starRoleHeaderBean.roleLinkWorks.get(0).comic_id);
                        });
                    }

                    if (starRoleHeaderBean.roleLinkWorks.size() >= 2) {
                        work2_group.setVisibility(View.VISIBLE);
                        work2.setText(getWorkName(starRoleHeaderBean.roleLinkWorks.get(1).comic_name));
                        // Same flow as the first work, reading index 1 of roleLinkWorks.
                        work2.setOnClickListener(view -> {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            PointLog.upload(new String[]{"comic_id", "index", "id"},
                                    new String[]{starRoleHeaderBean.roleLinkWorks.get(1).comic_id, position + "", starRoleHeaderBean.roleRow.role_id}, "99", "070", "007");
                            PointLog.upload(new String[]{"from_user_id", "to_comic_id"},
                                    new String[]{mActivity.getUserOrRoleId(), starRoleHeaderBean.roleLinkWorks.get(1).comic_id}, "03", "008", "003");
                            ComicDetailActivity.launcher(getItemView().getContext(), starRoleHeaderBean.roleLinkWorks.get(1).comic_id);
                        });
                    }
                }
            }
        }
    }

    /**
     * Makes a StarRoleLinkItem for each StarRoleLinkItemBean in the inner list.
     */
    private class StarRoleLinkItemFactory extends AssemblyRecyclerItemFactory<StarRoleLinkItem> {

        @Override
        public boolean isTarget(Object item) {
            return item instanceof StarRoleLinkItemBean;
        }

        @Override
        public StarRoleLinkItem createAssemblyItem(ViewGroup parent) {
            return new StarRoleLinkItem(R.layout.item_star_role_link, parent, getAdapter().getItemCount());
        }
    }

    class StarRoleLinkItem extends AssemblyRecyclerItem<StarRoleLinkItemBean> {
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.imgAvatar)
        ImageView imgAvatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        /**
         * Inner adapter's item count at the moment this cell was created.
         */
        int count;
        StarRoleActivity mActivity;

        StarRoleLinkItem(int layoutResId, ViewGroup parent, int count) {
            super(layoutResId, parent);
            this.count = count;
        }

        @Override
        protected void onConfigViews(Context context) {
            // Needs a StarRoleActivity context, like the outer row.
            mActivity = (StarRoleActivity) context;
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        /**
         * A tap is dropped when it comes too fast, or when it targets the role already shown,
         * which is when the activity has a role user id and its user-or-role id equals
         * item.role_id. Otherwise an event pairs the two ids and the tapped role's page is
         * launched. The cell's context must be an Activity for the launch cast.
         */
        private void openRoleDetail(StarRoleLinkItemBean item, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mActivity.getRoleUserId() != null && mActivity.getUserOrRoleId().equals(item.role_id)) { //当前角色主页,不能链接进去
                return;
            }
            PointLog.upload(new String[]{"from_user_id", "to_user_id"},
                    new String[]{mActivity.getUserOrRoleId(), item.role_id},
                    "03", "008", "002");

            StarRoleActivity.launch((Activity) getItemView().getContext(), item.role_id);
        }

        /**
         * Caps tag and name text at 4 characters: longer text keeps its first 3 plus an ellipsis,
         * so "abcde" becomes "abc…", while "abcd" stays whole; source must be non-null.
         */
        @SuppressLint("SetTextI18n")
        private void setMaxLengthText(String source, TextView tv_target) {
            if (source.length() > 4) {
                tv_target.setText(source.substring(0, 3) + "…");
            } else {
                tv_target.setText(source);
            }
        }

        @Override
        protected void onSetData(int i, StarRoleLinkItemBean s) {
            if (s != null) {
                // A null or empty relation_name hides the tag; otherwise the tag is shown in
                // shortened form.
                if (TextUtils.isEmpty(s.relation_name)) {
                    tv_tag.setVisibility(View.GONE);
                } else {
                    tv_tag.setVisibility(View.VISIBLE);
                    setMaxLengthText(s.relation_name, tv_tag);
                }
                setMaxLengthText(s.role_name, tv_name);
                ImageLoader.loadClipTop(getItemView().getContext(), s.role_avatar, R.mipmap.bg_avatar_normal, imgAvatar);

                // The listener is replaced on each bind, so a recycled cell opens the role it now
                // shows.
                getItemView().setOnClickListener(view -> openRoleDetail(s, view));
            }
        }
    }
}

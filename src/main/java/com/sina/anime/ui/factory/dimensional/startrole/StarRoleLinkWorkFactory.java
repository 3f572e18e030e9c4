/*
 * Renders a header's linked works as a horizontal list nested inside a row of an outer recycler
 * list. The outer factory matches StarRoleHeaderBean rows and builds an Item whose inner
 * AssemblyRecyclerAdapter is fed from the bean's roleLinkWorks list, and the inner factory builds
 * one card per StarRoleLinkWorkItemBean. Binding a header stores its role id in the outer factory,
 * and a tapped card reads that id when it logs the click and opens the comic detail screen.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.dimensional.StarRoleLinkWorkItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleLinkWorkFactory extends AssemblyRecyclerItemFactory<StarRoleLinkWorkFactory.Item> {
    /**
     * Shared by every item of this factory: Item.onSetData writes it and
     * StarRoleLinkWorkItem.openComicDetail reads it. It stays null until a bound header has a
     * roleRow.
     */
    private String roleId;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.view_star_role_link_work_model, parent);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {
        @BindView(R.id.rv_star_role_link_work)
        RecyclerView rvStarRoleLinkWork;
        AssemblyRecyclerAdapter adapter;
        /**
         * Backing list of the inner adapter; onSetData edits it in place and then notifies that
         * adapter instead of building a new one.
         */
        List<StarRoleLinkWorkItemBean> starRoleLinkData = new ArrayList<>();
        StarRoleLinkWorkItemFactory mStarRoleLinkWorkItemFactory;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Cards scroll sideways inside the vertical outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getItemView().getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvStarRoleLinkWork.setLayoutManager(layoutManager);

            adapter = new AssemblyRecyclerAdapter(starRoleLinkData);
            mStarRoleLinkWorkItemFactory = new StarRoleLinkWorkItemFactory();
            adapter.addItemFactory(mStarRoleLinkWorkItemFactory);
            rvStarRoleLinkWork.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onSetData(int position, StarRoleHeaderBean bean) {

            // An empty roleLinkWorks list leaves the previous cards in place. Otherwise the list
            // is filled on the first bind, and on later binds its contents are replaced whenever
            // the bean's list is not this same list object.
            if (bean != null) {
                if (bean.roleRow != null) {
                    roleId = bean.roleRow.role_id;
                }

                if (!bean.roleLinkWorks.isEmpty()) {
                    if (starRoleLinkData.isEmpty()) {
                        starRoleLinkData.addAll(bean.roleLinkWorks);
                        adapter.notifyDataSetChanged();
                    } else if (starRoleLinkData != bean.roleLinkWorks) {
                        starRoleLinkData.clear();
                        starRoleLinkData.addAll(bean.roleLinkWorks);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    class StarRoleLinkWorkItem extends AssemblyRecyclerItem<StarRoleLinkWorkItemBean> {

        @BindView(R.id.padding_view)
        View mPaddingView;   //左边补位
        @BindView(R.id.last_padding_view)
        View mLastPaddingView;
        @BindView(R.id.img_link_work)
        ImageView img_link_work;
        @BindView(R.id.title)
        TextView title;

        /**
         * Item count used to pick the last card; it is set from the adapter at creation and
         * refreshed on each bind when itemFactory is set.
         */
        int count = 0;
        StarRoleLinkWorkItemFactory itemFactory;

        /**
         * count is the adapter's item count, refreshed on each bind; it decides which
         * position gets the trailing padding.
         */
        StarRoleLinkWorkItem(int resId, ViewGroup parent, int count) {
            super(resId, parent);
            this.count = count;
        }

        @Override
        protected void onConfigViews(Context context) {

        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, StarRoleLinkWorkItemBean item) {
            // The left gap is 15dp for the first card and 5dp for the others, converted to pixels
            // for the current screen density.
            if (i == 0) {
                mPaddingView.getLayoutParams().width = ScreenUtils.dip2px(getItemView().getContext(), 15);
            } else {
                mPaddingView.getLayoutParams().width = ScreenUtils.dip2px(getItemView().getContext(), 5);
            }

            // The count is read at bind time so a card created while the list was shorter still
            // finds the right last position; with 4 works, only position 3 shows the trailing
            // padding view.
            if (itemFactory != null && itemFactory.getAdapter() != null) {
                count = itemFactory.getAdapter().getItemCount();
            }
            if (i == (count - 1)) {
                mLastPaddingView.setVisibility(View.VISIBLE);
            } else {
                mLastPaddingView.setVisibility(View.GONE);
            }

            if (item != null) {
                // Uses comic_hcover when it is non-empty and falls back to comic_cover otherwise.
                String coverUrl = item.comic_cover;
                if (!TextUtils.isEmpty(item.comic_hcover)) {
                    coverUrl = item.comic_hcover;
                }

                ImageLoader.loadRounded(getItemView().getContext(), coverUrl,
                        5, R.mipmap.ic_holder_dimensional_223x100, img_link_work);
                title.setText(item.comic_name);
                // The listener is replaced on every bind so that a recycled view captures its
                // current bean and position.
                getItemView().setOnClickListener(view -> {
                    openComicDetail(item, i, view);
                });
            }
        }

        private void openComicDetail(StarRoleLinkWorkItemBean item, int position, View view) {
            // Drops a tap that comes too soon after the previous one, so neither the log entry nor
            // a second screen launch happens.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Logs the comic id, the card position as text and the shared roleId, then opens the
            // comic detail screen for that comic.
            PointLog.upload(new String[]{"comic_id", "index","id"},
                    new String[]{item.comic_id,"" + position,roleId}, "99", "070", "007");
            ComicDetailActivity.launcher(getItemView().getContext(), item.comic_id);
        }
    }

    /**
     * Builds the cards of the inner list; each outer Item creates one of these and registers it on
     * its adapter.
     */
    class StarRoleLinkWorkItemFactory extends AssemblyRecyclerItemFactory<StarRoleLinkWorkItem> {

        @Override
        public boolean isTarget(Object o) {
            return o instanceof StarRoleLinkWorkItemBean;
        }

        @Override
        public StarRoleLinkWorkItem createAssemblyItem(ViewGroup parent) {
            // The item count read here is refreshed from this factory's adapter on each bind.
            StarRoleLinkWorkItem item = new StarRoleLinkWorkItem(R.layout.item_star_role_link_work, parent, getAdapter().getItemCount());
            // Lets the card reach this factory's adapter and refresh its count on each bind.
            item.itemFactory = this;
            return item;
        }
    }
}

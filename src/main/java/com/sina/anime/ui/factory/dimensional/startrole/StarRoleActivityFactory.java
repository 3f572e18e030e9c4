/*
 * Builds the header row that shows a StarRoleHeaderBean's activities as a horizontally scrolling
 * nested list. The outer Item owns an inner adapter over its own list and a
 * StarRoleActivityItemFactory. On each bind of a non-null bean it stores current_time in that
 * factory and, when the bean has activities, copies them into the adapter's list. Each inner
 * StarRoleActivityItem reads the shared time from the factory to label its activity as upcoming,
 * running or ended, sizes its edge spacing by position, and on click opens the activity's target
 * and logs the click.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleActivityBean;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogActivityUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * ================================================
 * explain:虚拟人物活动
 * ================================================
 */
public class StarRoleActivityFactory extends AssemblyRecyclerItemFactory<StarRoleActivityFactory.Item> {
    @Override
    public boolean isTarget(Object o) {
        // StarRoleCardFactory.isTarget accepts this same bean type.
        return o instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.view_star_role_activity_model, parent);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {


        @BindView(R.id.rv_star_role_activity)
        RecyclerView rvStarRoleActivity;

        StarRoleActivityItemFactory mStarRoleActivityItemFactory;

        AssemblyRecyclerAdapter itemAdapter;

        /**
         * Backs the inner adapter and is filled in place rather than replaced, because the adapter
         * was built around this exact list instance.
         */
        List<StarRoleActivityBean> starRoleActivityData = new ArrayList<>();

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {

            // Adapter and factory are created once per holder here, so later binds only refill the
            // list and notify.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getItemView().getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

            rvStarRoleActivity.setLayoutManager(linearLayoutManager);

            itemAdapter = new AssemblyRecyclerAdapter(starRoleActivityData);
            mStarRoleActivityItemFactory = new StarRoleActivityItemFactory();
            itemAdapter.addItemFactory(mStarRoleActivityItemFactory);
            rvStarRoleActivity.setAdapter(itemAdapter);
            itemAdapter.notifyDataSetChanged();
        }


        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);

        }

        @Override
        protected void onSetData(int position, StarRoleHeaderBean data) {
            // The time is stored before any notifyDataSetChanged, so rows rebound afterwards
            // compare against the new value; when no refresh happens, rows already bound keep the
            // status computed from the earlier time.
            if (data != null){
                mStarRoleActivityItemFactory.setNowTime(data.current_time);
                // An empty activity list leaves the previously shown activities in place rather
                // than clearing them.
                if (!data.activityItemList.isEmpty()) {
                    if (starRoleActivityData.isEmpty()) {
                        starRoleActivityData.addAll(data.activityItemList);
                        itemAdapter.notifyDataSetChanged();
                    } else {
                        // The test compares references, not contents, so a bean list with equal
                        // elements still triggers a clear, a refill and a full refresh.
                        if (starRoleActivityData != data.activityItemList) {
                            starRoleActivityData.clear();
                            starRoleActivityData.addAll(data.activityItemList);
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }

    }

    /**
     * Creates the inner activity rows and holds the time they all compare against; one instance is
     * shared by every row of one outer Item.
     */
    class StarRoleActivityItemFactory extends AssemblyRecyclerItemFactory<StarRoleActivityItem> {

        /**
         * Copied from current_time on each outer bind with a non-null bean, and stays 0 until
         * then.
         */
        long nowTime;

        @Override
        public boolean isTarget(Object o) {
            return o instanceof StarRoleActivityBean;
        }

        public void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        @Override
        public StarRoleActivityItem createAssemblyItem(ViewGroup parent) {
            // count is taken from the adapter's item count when the holder is created and is
            // refreshed on each bind.
            return new StarRoleActivityItem(R.layout.item_star_role_activity, parent, getAdapter().getItemCount(), this);
        }
    }

    class StarRoleActivityItem extends AssemblyRecyclerItem<StarRoleActivityBean> {


        @BindView(R.id.padding_view)
        View mPaddingView;

        @BindView(R.id.last_padding_view)
        View mLastPaddingView;

        @BindView(R.id.tv_activity_status)
        TextView tv_activity_status;


        @BindView(R.id.img_activity)
        ImageView img_activity;

        /**
         * Last known row count of the inner adapter, used to spot the final item.
         */
        int count;
        StarRoleActivityItemFactory starRoleActivityItemFactory;

        StarRoleActivityItem(int layoutResId, ViewGroup parent, int count, StarRoleActivityItemFactory factory) {
            super(layoutResId, parent);
            this.count = count;
            this.starRoleActivityItemFactory = factory;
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
        protected void onSetData(int position, StarRoleActivityBean data) {
            // The first card gets a 15 dp leading gap and the others 5 dp, so cards sit 5 dp apart
            // with a wider gap before the first.
            if (position == 0) {
                mPaddingView.getLayoutParams().width = ScreenUtils.dip2px(getItemView().getContext(), 15);
            } else {
                mPaddingView.getLayoutParams().width = ScreenUtils.dip2px(getItemView().getContext(), 5);
            }

            // Read fresh on every bind, so in a list of 4 the trailing spacer shows only at
            // position 3, even if the count changed after the holder was made.
            count = starRoleActivityItemFactory.getAdapter().getItemCount();
            if (position == count - 1) {
                mLastPaddingView.setVisibility(View.VISIBLE);
            } else {
                mLastPaddingView.setVisibility(View.GONE);
            }

            if (data != null) {
                ImageLoader.loadRounded(getItemView().getContext(), data.activity_cover, 5, R.mipmap.ic_holder_dimensional_223x100, img_activity);
                // Start and end arrive as numeric strings; a non-numeric or null value makes
                // parseLong throw NumberFormatException here.
                long startTime = Long.parseLong(data.activity_start_time);
                long endTime = Long.parseLong(data.activity_end_time);
                long nowTime = starRoleActivityItemFactory.nowTime;
                // Both bounds count as running: with start 100 and end 200, now 99 is upcoming,
                // 100 through 200 is running and 201 is ended.
                if (nowTime < startTime) {
                    tv_activity_status.setText("即将开始");
                } else if (nowTime <= endTime) {
                    tv_activity_status.setText("进行中");
                } else {
                    tv_activity_status.setText("已结束");
                }

                // The lambda captures this bind's data and parsed times, so a recycled holder gets
                // a new listener on rebind; when data is null the old listener stays.
                getItemView().setOnClickListener(v -> onActivityClick(data, startTime, endTime, v));

            }
        }

        private void onActivityClick(StarRoleActivityBean item, long startTime, long endTime, View view) {
            // Rapid repeat taps are dropped before any navigation or logging.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The context is cast to Activity, so the row must be hosted with an Activity context.
            PushBean bean = PushBean.parseActive(item.activity_click_args, item.activity_click_type);
            PushTransferHelper.jumpActivity((Activity) getItemView().getContext(), bean);

            long nowTime = starRoleActivityItemFactory.nowTime;
            // Uses the same time comparison as the label, mapped to log values; upcoming
            // activities log an empty status.
            String activity_status = "";
            if (nowTime < startTime) {
                activity_status = "";
            } else if (nowTime <= endTime) {
                activity_status = "new_activity";
            } else {
                activity_status = "old_activity";
            }

            // getAdapterPosition is read at click time, so it gives the row's current position in
            // the inner list.
            PointLogActivityUtils.activity_clicked(item.activity_id, getAdapterPosition(), activity_status, item.activity_title, "virtual_personp");
        }


    }
}

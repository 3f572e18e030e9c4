/*
 * Builds the seven-day welfare header of the recommend list from a WelfareListBean. The row owns a
 * horizontal inner list over its mDays list, drawn by RecommendSevenDayGiftSubFactory; each bind
 * refills mDays with the day items plus one blank WelfareItemBean and notifies the adapter. The
 * factory keeps the last created row in myItem, so outside code can hide the can-get mark through
 * goneCanGetIcon without rebinding.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.sign.WelfareItemBean;
import com.sina.anime.bean.sign.WelfareListBean;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * Header of the recommend list for the new-user seven-day welfare: the title, a "can get" mark
 * while today's award is not received, and one cell per day followed by the welfare-centre cell
 * (RecommendSevenDayGiftSubFactory draws the last position as that link).
 */
public class RecommendSevenDayGiftFactory extends AssemblyRecyclerItemFactory<RecommendSevenDayGiftFactory.MyItem> {

    /**
     * Reassigned on every createAssemblyItem, so with several rows created it points at the newest
     * one; null until the first row exists.
     */
    public MyItem myItem;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof WelfareListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        myItem = new MyItem(R.layout.item_recommend_seven_gift, parent);
        return myItem;
    }

    public class MyItem extends AssemblyRecyclerItem<WelfareListBean> {

        private TextView mTextTitle;
        private ImageView mImgCanGet;
        private RecyclerView mRecyclerView;
        /**
         * Shared with the inner adapter, which is built once over this list; only its contents
         * change.
         */
        private final List<Object> mDays = new ArrayList<>();

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onFindViews() {
            mTextTitle = getItemView().findViewById(R.id.textTitle);
            mImgCanGet = getItemView().findViewById(R.id.imgCanGet);
            mRecyclerView = getItemView().findViewById(R.id.recyclerView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(mDays);
            adapter.addItemFactory(new RecommendSevenDayGiftSubFactory());
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        protected void onSetData(int position, WelfareListBean bean) {
            mTextTitle.setText(bean.home_title);
            WelfareItemBean today = bean.getTodayItem();
            // The mark shows only when today's item exists and todayNeedCheckIn() is true;
            // otherwise GONE also frees its space.
            mImgCanGet.setVisibility(today != null && today.todayNeedCheckIn() ? View.VISIBLE : View.GONE);
            mDays.clear();
            mDays.addAll(bean.welfareItemBeanList);
            // The appended blank bean becomes the last cell; for 7 days the inner list has 8 cells
            // and position 7 is that extra one.
            mDays.add(new WelfareItemBean());
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        /**
         * Hides the mark until the next bind, which works it out again from today's item.
         */
        public void goneCanGetIcon() {
            mImgCanGet.setVisibility(View.GONE);
        }
    }
}

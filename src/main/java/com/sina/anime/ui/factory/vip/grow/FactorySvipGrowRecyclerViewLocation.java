/*
 * Renders one section of the SVIP growth screen: a header with a title, an optional button and an
 * optional remark, above a nested RecyclerView. isTarget picks location beans whose location_en is
 * a recycler location. Each Item hands the shared inner factory its nested list to configure and
 * render. The nested adapter wraps the item's own mDataList, so onSetData only refills that list
 * and notifies the adapter.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.grow.SvipGrowLocationBean;
import com.sina.anime.bean.svip.grow.SvipGrowLocationEn;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipGrowRecyclerViewLocation extends AssemblyRecyclerItemFactory<FactorySvipGrowRecyclerViewLocation.Item> {
    /**
     * Inner factory supplied by the caller. It renders the nested rows and configures the nested
     * RecyclerView for every section this factory draws.
     */
    BaseSvipGrowInnerFactory mItemFactory;

    public FactorySvipGrowRecyclerViewLocation(BaseSvipGrowInnerFactory factory) {
        mItemFactory = factory;
    }

    @Override
    public boolean isTarget(Object o) {
        // The instanceof test runs first, so the cast is reached only for a SvipGrowLocationBean.
        // Any other object returns false.
        return o instanceof SvipGrowLocationBean
                && SvipGrowLocationEn.isRecyclerLocation(((SvipGrowLocationBean) o).location_en);
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_svip_grow_recycler_view_location, parent);
    }

    public interface Listener {
        void onConfigView(RecyclerView recyclerView);
    }

    class Item extends AssemblyRecyclerItem<SvipGrowLocationBean> {

        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.titleBtn)
        TextView mTitleBtn;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        private AssemblyRecyclerAdapter mAdapter;
        /**
         * Backing list for the nested adapter. The adapter holds this same instance, so the list
         * must be changed in place, never replaced.
         */
        List<Object> mDataList = new ArrayList<>();

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mItemFactory.configRecyclerView(mRecyclerView);
            // One adapter is created per view holder and reused across rebinds. The inner factory
            // is its only item factory.
            mAdapter = new AssemblyRecyclerAdapter(mDataList);
            mAdapter.addItemFactory(mItemFactory);

            mItemFactory.configRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SvipGrowLocationBean svipGrowLocationBean) {
            setTitle(svipGrowLocationBean);

            // Clearing before addAll drops the previous section's rows when the holder is
            // recycled. addAll throws if mList is null.
            mDataList.clear();
            mDataList.addAll(svipGrowLocationBean.mList);
            mAdapter.notifyDataSetChanged();
        }

        private void setTitle(SvipGrowLocationBean svipGrowLocationBean) {
            mTitle.setText(svipGrowLocationBean.location_cn);
            mTitleBtn.setVisibility(SvipGrowLocationEn.showTitleBtn(svipGrowLocationBean.location_en) ? View.VISIBLE : View.GONE);

            // The remark shows only when the location type allows it and location_remark is
            // non-empty. For example, an allowed type with "" stays GONE.
            boolean showSubTitle = SvipGrowLocationEn.showSubTitle(svipGrowLocationBean.location_en) && !TextUtils.isEmpty(svipGrowLocationBean.location_remark);
            mSubTitle.setVisibility(showSubTitle ? View.VISIBLE : View.GONE);
            mSubTitle.setText(svipGrowLocationBean.location_remark);
        }
    }
}

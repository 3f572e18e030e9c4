/*
 * Supplies the list row for a DimensionalActivityItemBean. The factory claims that bean type and
 * inflates the row, and Item shows a rounded cover plus an optional status tag. A tap on the row
 * opens the target described by the bean's click fields and then logs the click. onConfigViews
 * stores the context that both the image load and the click handler depend on, so it must have run
 * before any bind or tap.
 */
package com.sina.anime.ui.factory.dimensional;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageLoader;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalActivityItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogActivityUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 次元 模块 包括活动Item
 */
public class DimensionalActivityItemFactory extends AssemblyRecyclerItemFactory<DimensionalActivityItemFactory.Item> {

    @Override
    public boolean isTarget(Object o) {
        // Only beans of exactly this class or its subclasses are routed to this factory; any other
        // list entry is left for other factories.
        return o instanceof DimensionalActivityItemBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_activity_item, parent);
    }

    public class Item extends AssemblyRecyclerItem<DimensionalActivityItemBean> {

        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tag)
        TextView tag;

        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);

        }

        @Override
        protected void onConfigViews(Context context) {
            // Kept for ImageLoader in onSetData and cast to Activity on click, so a non-Activity
            // context makes the tap throw ClassCastException.
            this.mContext = context;
            // Registered once per row view; the handler reads getData() at tap time, so a recycled
            // row acts on whichever bean was bound last.
            getItemView().setOnClickListener((view) -> onActivityClick(view));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, DimensionalActivityItemBean bean) {
            // A null bean changes nothing, so a reused row keeps the cover and tag of its previous
            // bean.
            if (bean != null) {
                // Corner radius 4 is passed to the rounded loader, and the placeholder drawable
                // shows until or unless the cover URL loads.
                ImageLoader.loadRounded(mContext, bean.activity_cover, 4, R.mipmap.ic_holder_dimensional_223x100, ivCover);
                // An empty status hides the tag with GONE so it takes no layout space; any
                // non-empty text is shown as-is.
                if (StringUtils.isEmpty(bean.status)) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(bean.status);
                }
            }
        }

        /**
         * 活动点击
         */
        private void onActivityClick(View view) {
            DimensionalActivityItemBean bean = getData();
            if (bean != null) {
                // The bean's click args and click type are turned into a PushBean, which
                // jumpActivity uses to pick the screen to open.
                PushBean pushBean = PushBean.parseActive(bean.activity_click_args, bean.activity_click_type);
                PushTransferHelper.jumpActivity((Activity) mContext, pushBean);

                // actType stays empty for any status other than the two texts checked below.
                String actType = "";
                if ("进行中".equals(bean.status)) {
                    actType = "new_activity";
                } else if ("已结束".equals(bean.status)) {
                    actType = "old_activity";
                }
                // Navigation happens before logging, so the log call runs even while the new
                // screen is starting; the adapter position and the fixed source label identify
                // where the tap came from.
                PointLogActivityUtils.activity_clicked(
                        bean.activity_id,
                        getAdapterPosition(),
                        actType,
                        bean.activity_title,
                        "dimensionp");
            }
        }
    }
}

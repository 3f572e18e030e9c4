/*
 * Builds three-across image cells from BaseRecommendItemBean data; they recommend other
 * memberships. Each cell's width is a third of the screen after fixed padding, and the picture is
 * chosen by A/B group. A click opens the bean's push target with argument 15 and logs the click.
 * The cells are keyed through getOpenActivityAdName2, so their test groups and click logs stay
 * apart from OpenVipActiveFactory's.
 */
package com.sina.anime.ui.factory.vip.openvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.abtest.ABTestUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 其他会员推荐
 */

public class OpenVipRelationVipFactory extends AssemblyRecyclerItemFactory<OpenVipRelationVipFactory.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof BaseRecommendItemBean;
    }

    @Override
    public OpenVipRelationVipFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new OpenVipRelationVipFactory.MyItem(R.layout.item_relation_vip_recommend, parent);
    }

    public static class MyItem extends AssemblyRecyclerItem<BaseRecommendItemBean> {

        @BindView(R.id.iv_recommend)
        ImageView iv_recommend;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            // Binding in the constructor fills iv_recommend before any data is set; onConfigViews
            // here touches only the item view itself.
            ButterKnife.bind(this, getItemView());
        }


        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(view -> onItemClick(context, view));
            // The reserved width is five 8dp gaps plus two 12dp gaps; at 3px per dp that is 5 * 24
            // + 2 * 36 = 192px.
            int totalWithPadding = getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) * 5 +
                    getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp) * 2;
            ViewGroup.LayoutParams lp = getItemView().getLayoutParams();
            // On a 1080px screen that gives (1080 - 192) / 3 = 296px per cell, rounded down.
            lp.width = (ScreenUtils.getScreenWidth() - totalWithPadding) / 3;
        }

        private void onItemClick(Context context, View v) {
            PushTransferHelper.jumpActivity(context, getData().getPushBean(15));
            ABTestUtils.abTestPointLogClick(ABTestUtils.getOpenActivityAdName2(getAdapterPosition(), getData().user_type));
        }

        @Override
        protected void onSetData(int index, BaseRecommendItemBean recommendItemBean) {
            // the B group of the A/B test shows the alternative image
            if (ABTestUtils.isB(ABTestUtils.getOpenActivityAdName2(index, recommendItemBean.user_type))) {
                ImageLoader.loadRounded(getItemView().getContext(), recommendItemBean.image_ext_url,
                        4, 0, iv_recommend);
            } else {
                ImageLoader.loadRounded(getItemView().getContext(), recommendItemBean.image_url,
                        4, 0, iv_recommend);
            }
        }

    }
}

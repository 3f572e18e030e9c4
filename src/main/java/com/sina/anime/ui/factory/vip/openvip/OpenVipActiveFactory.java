/*
 * Builds the two-column grid cells of a recommendation list: each BaseRecommendItemBean becomes a
 * rounded image with a title, and each cell is half the screen width. The image URL depends on the
 * A/B test group looked up from the item's position and user_type. A click opens the bean's push
 * target with argument 15 and logs a click under the same kind of test name.
 */
package com.sina.anime.ui.factory.vip.openvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.view.InkImageView;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class OpenVipActiveFactory extends AssemblyRecyclerItemFactory<OpenVipActiveFactory.Item> {
    @Override
    public boolean isTarget(Object data) {
        return data instanceof BaseRecommendItemBean;
    }

    @Override
    public OpenVipActiveFactory.Item createAssemblyItem(ViewGroup parent) {
        return new OpenVipActiveFactory.Item(R.layout.item_open_vip_active, parent);
    }

    /**
     * Holds one cell; mImage and mText are looked up in onFindViews and must be set before
     * onSetData uses them.
     */
    class Item extends AssemblyRecyclerItem<BaseRecommendItemBean> {

        InkImageView mImage;
        TextView mText;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            mImage = (InkImageView) getItemView().findViewById(R.id.image);
            mText = (TextView) getItemView().findViewById(R.id.text);
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(view -> onItemClick(context, view));
            ViewGroup.LayoutParams lp = getItemView().getLayoutParams();
            // Two cells share the screen minus 49dp of gaps; if the screen is 1080px and 49dp
            // comes to 147px, each cell is (1080 - 147) / 2 = 466px, with integer division
            // rounding the half down.
            lp.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(49)) / 2;
        }

        private void onItemClick(Context context, View v) {
            PushTransferHelper.jumpActivity(context, getData().getPushBean(15));
            // Uses getAdapterPosition, while onSetData uses its index argument, so the logged test
            // name matches the shown variant only while those two agree.
            ABTestUtils.abTestPointLogClick(ABTestUtils.getOpenActivityAdName(getAdapterPosition(), getData().user_type));
        }

        @Override
        protected void onSetData(int i, BaseRecommendItemBean recommendItemBean) {
            // the B group of the A/B test shows the alternative image
            if (ABTestUtils.isB(ABTestUtils.getOpenActivityAdName(i, recommendItemBean.user_type))) {
                ImageLoader.loadRounded(getContext(), recommendItemBean.image_ext_url,
                        4, 0, mImage);
            } else {
                ImageLoader.loadRounded(getContext(), recommendItemBean.image_url,
                        4, 0, mImage);
            }

            mText.setText(recommendItemBean.title);
        }

        private Context getContext() {
            return getItemView().getContext();
        }
    }
}

/*
 * Supplies card-style rows for SvipNormalRecommnedInfo beans that report isCoverStyle. Its
 * overrides give the base factory a vertical LinearLayoutManager, padding values and a divider
 * decoration, and setLocationIndex tags the nested RecyclerView with its location index. Each row
 * shows a rounded cover image. A tap opens the vip more-list for the bean's location, passing that
 * stored index, and uploads a click log.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.view.InkImageView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

/**
 * 会员中心卡片样式
 */
public class FactorySvipMineRecyclerCoverItem extends BaseFactorySvipMineRecyclerItem<FactorySvipMineRecyclerCoverItem.Item> {


    @Override
    public boolean isTarget(Object obj) {
        if (obj instanceof SvipNormalRecommnedInfo) {
            SvipNormalRecommnedInfo data = (SvipNormalRecommnedInfo) obj;
            return data.isCoverStyle();
        }
        return false;
    }

    /**
     * setTag with a key needs an app resource id, so R.string.app_name serves as the key.
     * handleItemClick reads the index back from the item's parent using the same key.
     */
    public void setLocationIndex(RecyclerView recyclerView, int locationIndex) {
        recyclerView.setTag(R.string.app_name, locationIndex);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public int[] getPadding() {
        return new int[]{16, 0, 16, 0};
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // Every item gets the same 21.0F top side line, so cards in the single column are spaced
        // evenly.
        return new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setTopSideLine(true, 0, 21.0F, 0, 0);
                return builder.create();
            }
        };
    }

    @Override
    public FactorySvipMineRecyclerCoverItem.Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_comic_cover_item, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipNormalRecommnedInfo> {
        @BindView(R.id.cover)
        InkImageView mCover;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // This bind fills mCover, which onSetData then dereferences.
            ButterKnife.bind(this, getItemView());
            getItemView().setOnClickListener(v -> {
                handleItemClick(context, v);
            });
        }

        private void handleItemClick(Context context, View v) {
            // Rapid repeat taps are dropped, so one tap opens one screen.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // If the parent is missing or carries no index tag, the cast or the unboxing throws.
            // The catch still opens the screen with index 0, but skips the log upload.
            try {
                ViewGroup parent = (ViewGroup) getItemView().getParent();
                int locationIndex = (int) parent.getTag(R.string.app_name);
                MoreActivity.launchVipMore(context, getData().location_cn, getData().location_en, getData().location_id, locationIndex);
                PointLog.upload(new String[]{"origin_page", "location", "is_vip"},
                        new String[]{SvipLogUtils.getOriginPage(context), getData().location_cn, SvipLogUtils.getSvipTyp()}, "02", "028", "009");
            } catch (Exception e) {
                MoreActivity.launchVipMore(context, getData().location_cn, getData().location_en, getData().location_id, 0);
            }

        }

        @Override
        protected void onSetData(int i, SvipNormalRecommnedInfo data) {
            // Only image_url is shown, loaded into mCover with rounded corners; the location
            // fields are used only on click.
            ImageLoader.loadRounded(getItemView().getContext(), data.image_url, 4, 0, mCover);
        }

        public Item(View view) {
            super(view);
        }
    }

}

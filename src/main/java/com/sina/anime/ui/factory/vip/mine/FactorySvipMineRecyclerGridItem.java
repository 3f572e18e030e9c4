/*
 * Supplies three-column grid rows for SvipNormalRecommnedInfo beans that report isGridStyle. Its
 * overrides give the base factory a GridLayoutManager, padding values and a divider decoration,
 * and setLocationIndex tags the nested RecyclerView with its location index. Each row shows a
 * rounded cover, an optional top badge text, a title, a subtitle button and a red-bag image set up
 * by ComicRedBagImageManager. A tap navigates through the bean's jumpActivity and then uploads a
 * click log carrying the location index and the adapter position.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

/**
 * 会员中心首页宫格样式
 */
public class FactorySvipMineRecyclerGridItem extends BaseFactorySvipMineRecyclerItem<FactorySvipMineRecyclerGridItem.Item> {

    @Override
    public boolean isTarget(Object obj) {
        if (obj instanceof SvipNormalRecommnedInfo) {
            SvipNormalRecommnedInfo data = (SvipNormalRecommnedInfo) obj;
            return data.isGridStyle();
        }
        return false;
    }

    /**
     * The index is stored under the R.string.app_name key, and handleItemClick reads it back from
     * the item's parent.
     */
    public void setLocationIndex(RecyclerView recyclerView, int locationIndex) {
        recyclerView.setTag(R.string.app_name, locationIndex);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @Override
    public int[] getPadding() {
        return new int[]{16, 0, 8, 0};
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // With three columns, positions 0 to 2 form the first row and get a 21.0F top
                // line, and every later row gets 24.0F. For example, position 4 sits in the second
                // row and takes 24.0F. Every item also gets an 8.0F right line.
                if (itemPosition < 3) {
                    builder.setTopSideLine(true, 0, 21.0F, 0, 0);
                } else {
                    builder.setTopSideLine(true, 0, 24.0F, 0, 0);
                }
                builder.setRightSideLine(true, 0, 8.0F, 0, 0);
                return builder.create();
            }
        };
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_comic_grid_item, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipNormalRecommnedInfo> {
        @BindView(R.id.topText)
        TextView mTopText;
        @BindView(R.id.cover)
        InkImageView mCover;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subtitle)
        StateButton mSubtitle;
        ImageView redView;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            ButterKnife.bind(this, getItemView());
            getItemView().setOnClickListener(v -> {
                handleItemClick(context, v);
            });
        }

        private void handleItemClick(Context context, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Navigation runs first and outside the try, so a missing tag or a failed upload never
            // stops the item from opening.
            getData().jumpActivity(context, 14);
            try {
                ViewGroup parent = (ViewGroup) getItemView().getParent();
                // A null parent or an absent tag throws here, and the empty catch then skips only
                // the log upload.
                int locationIndex = (int) parent.getTag(R.string.app_name);
                PointLog.upload(new String[]{"origin_page", "location", "location_index", "comic_id", "comic_index", "is_vip"},
                        new String[]{SvipLogUtils.getOriginPage(context), getData().location_cn, locationIndex + "", getData().object_id, getAdapterPosition() + "", SvipLogUtils.getSvipTyp()}, "02", "028", "007");
            } catch (Exception e) {

            }
        }

        @Override
        protected void onSetData(int i, SvipNormalRecommnedInfo data) {

            mTopText.setText(data.mTopIconText);
            // Empty or null top text hides the badge, while the subtitle text is set on every
            // bind.
            mTopText.setVisibility(TextUtils.isEmpty(data.mTopIconText)?View.GONE:View.VISIBLE);
            mSubtitle.setText(data.mBottomIconText);

            mTitle.setText(data.title);
            ImageLoader.loadRounded(getItemView().getContext(), data.image_url, 4, 0, mCover);
            ComicRedBagImageManager.setupRedBagImageView(data.eggs_id, (ViewGroup) getItemView(), mCover, redView);
        }

        public Item(View view) {
            super(view);
        }
    }
}

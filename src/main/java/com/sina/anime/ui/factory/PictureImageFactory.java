/*
 * Lays out and loads one picture cell of an image grid. The size of each cell depends on how many
 * images the adapter holds in total: one, two or four, or any other count. The adapter picks this
 * factory for ImageBean data, and ButterKnife binds the poster and GIF label in onFindViews.
 * onSetData then sizes the poster, loads it through Glide with a size-matched placeholder, and
 * wires a click that opens PicturePreviewActivity with the whole list at this cell's index.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PictureImageFactory extends AssemblyRecyclerItemFactory<PictureImageFactory.Item> {
    int dataTotal;

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_image_item, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof ImageBean;
    }

    public PictureImageFactory setDataTotal(int total) {
        dataTotal = total;
        return this;
    }


    /**
     * One grid cell. Its views are bound in onFindViews, and mContext is kept from onConfigViews
     * for the Glide loads and the preview launch.
     */
    public class Item extends AssemblyRecyclerItem<ImageBean> {
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.gif_text)
        TextView mGifText;
        Context mContext;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
        }

        @Override
        protected void onSetData(int position, ImageBean imageBean) {
            // Example on a 1080 px screen at 3 px per dp: maxWidth = 1080 - 90 = 990. minHeight =
            // (1080 - 90 - 6) / 3 * 2 = 328 * 2 = 656, with the division truncating before the
            // doubling. squareWidth = (1080 - 90 - 45) / 3 = 315.
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(15) * 2;
            int minHeight = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(15) * 2 - ScreenUtils.dpToPxInt(1) * 2) / 3 * 2;
            int squareWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(15) * 2 - ScreenUtils.dpToPxInt(15)) / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgPoster.getLayoutParams();
            // Height over width. A width of zero or less yields 0, so an image with an unknown
            // width falls into the landscape branch.
            float percent = imageBean.width <= 0 ? 0 : ((float) imageBean.height) / ((float) imageBean.width);
            int defaultIcon;
            // The layout is chosen from the adapter's total item count, not from this item's
            // position, so every cell in one grid gets the same kind of box.
            final int dataSize = PictureImageFactory.this.getAdapter().getDataList().size();
            if (dataSize == 1) {
                // A single portrait image gets a 7:10 box; with the numbers above it is 459 x 656.
                // A single landscape or square image gets 990 x 693.
                if (percent > 1.0f) {
                    params.width = minHeight * 7 / 10;
                    params.height = minHeight;
                    defaultIcon = R.mipmap.ic_pic_v;
                } else {
                    params.width = maxWidth;
                    params.height = maxWidth * 7 / 10;
                    defaultIcon = R.mipmap.ic_pic_h;
                }
            } else if (dataSize == 2 || dataSize == 4) {
                // Two or four images form a two-column grid of squares, (1080 - 90 - 30) / 2 = 480
                // px in the example. Every other count uses the three-column square size.
                params.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(15) * 2 - ScreenUtils.dpToPxInt(5) * 2) / 2;
                params.height = params.width;
                defaultIcon = R.mipmap.ic_pic_detail_square;
            } else {
                params.width = squareWidth;
                params.height = params.width;
                defaultIcon = R.mipmap.ic_pic_square;
            }
            mImgPoster.setLayoutParams(params);

            if (imageBean.isGif) {
                mGifText.setVisibility(View.VISIBLE);
            } else {
                mGifText.setVisibility(View.GONE);
            }

            // Topic images load their original URL; all others load img_url. Either way the image
            // is center-cropped to fill the fixed box.
            String imgUrl = imageBean.isTopicImage ? imageBean.original_img_url : imageBean.img_url;
            Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultIcon).error(defaultIcon).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide still put the error drawable into the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Only a non-topic image that actually loads is flagged as having its
                    // thumbnail loaded. A topic image resets the flag to false.
                    imageBean.isThumbLoaded = !imageBean.isTopicImage;
                    return false;
                }
            }).into(mImgPoster);

            // The list is captured at bind time and cast, so the adapter's data list must be an
            // ArrayList or this line throws ClassCastException.
            final ArrayList<ImageBean> data = (ArrayList<ImageBean>) PictureImageFactory.this.getAdapter().getDataList();
            mImgPoster.setOnClickListener((v) -> {
                onPosterClicked(data, position, imageBean, v);
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Ignores fast repeat taps, and a position that lies beyond the captured list. It then
         * writes this cell's bean back at its position and opens the preview on that index with
         * the full list.
         */
        private void onPosterClicked(ArrayList<ImageBean> dataList, int position, ImageBean bean, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (dataList == null || dataList.isEmpty() || dataList.size() <= position) {
                return;
            }
            dataList.set(position, bean);
            PicturePreviewActivity.start(mContext, position, dataList);
        }
    }
}

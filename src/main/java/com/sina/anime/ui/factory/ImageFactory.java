/*
 * Each created Item is recorded so that stopGifPlay can reach every cell this factory has made.
 * The settings apply to the whole factory: dataTotal drives the grid layout, and isComicDetailPost
 * chooses the URL. Binding sizes the poster view and loads a still first frame as a bitmap.
 * playGif replaces it with the animated GIF and hands the turn to ListGifPlayUtil when playback
 * ends or the load fails. stopGifPlay cuts that link and reloads the still frame. A tap collects
 * every ImageBean in the adapter and opens PicturePreviewActivity at this image.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.adapter.ListGifPlayUtil;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 帖子/图片卡片里九宫格的一张图：按总张数排版（1 张大图，2、4 张两列，其余三列），GIF 带角标；
 * GIF 由 ListGifPlayUtil 依次播放：playGif 播一遍后交给下一张，stopGifPlay 停在首帧。点击打开大图预览。
 */
public class ImageFactory extends AssemblyRecyclerItemFactory<ImageFactory.Item> {

    /**
     * Every view holder this factory creates is added here, and stopGifPlay walks all of them.
     */
    private final List<Item> mItems = new ArrayList<>();
    private boolean isComicDetailPost;
    private boolean isDetail;
    /**
     * 0 means unset. onSetData then falls back to the adapter's data count.
     */
    private int dataTotal;
    private String picId;
    private int picPosition;
    private boolean fromFavAuthor;
    private boolean isRecommend;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof ImageBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        Item item = new Item(R.layout.factory_image_item, parent);
        mItems.add(item);
        return item;
    }

    /**
     * 已创建的图片项
     */
    public List<Item> getItems() {
        return mItems;
    }

    /**
     * 漫画详情里的帖子：图片都取原图
     */
    public ImageFactory setComicDetailPost(boolean comicDetailPost) {
        isComicDetailPost = comicDetailPost;
        return this;
    }

    /**
     * @param detail 是否在详情页
     * @param total  图片总张数（排版用，可能多于显示的张数）
     */
    public ImageFactory setOptions(boolean detail, int total) {
        isDetail = detail;
        dataTotal = total;
        return this;
    }

    /**
     * Same as setOptions.
     */
    public ImageFactory setup(boolean detail, int total) {
        return setOptions(detail, total);
    }

    /**
     * 图片所属的动态，及其在列表中的位置和来源
     */
    public ImageFactory setPicInfo(String picId, int position, boolean fromFavAuthor, boolean isRecommend) {
        this.picId = picId;
        this.picPosition = position;
        this.fromFavAuthor = fromFavAuthor;
        this.isRecommend = isRecommend;
        return this;
    }

    public void stopGifPlay() {
        for (Item item : mItems) {
            item.stopGifPlay();
        }
    }

    public class Item extends AssemblyRecyclerItem<ImageBean> {
        public ImageView mImgPoster;
        TextView mGifText;
        private Context mContext;
        private ListGifPlayUtil mPlayUtil;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mImgPoster = getItemView().findViewById(R.id.imgPoster);
            mGifText = getItemView().findViewById(R.id.gif_text);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mImgPoster.setOnClickListener(v -> onPosterClicked());
        }

        @Override
        protected void onSetData(int position, ImageBean imageBean) {
            // For example, with dataTotal 0 and 4 entries in the adapter, total is 4 and the
            // two-column layout is used. Without an adapter, total is 1.
            int total = dataTotal > 0 ? dataTotal : (getAdapter() == null ? 1 : getAdapter().getDataCount());
            // The horizontal inset is 15dp on each side. spacing is the gap between columns.
            int padding = ScreenUtils.dpToPxInt(15) * 2;
            int spacing = ScreenUtils.dpToPxInt(5);
            ViewGroup.LayoutParams params = mImgPoster.getLayoutParams();
            if (total == 1) {
                int maxWidth = ScreenUtils.getScreenWidth() - padding;
                // Height divided by width. A width of zero or less gives 0, which takes the
                // wide-image branch.
                float percent = imageBean.width <= 0 ? 0 : ((float) imageBean.height) / imageBean.width;
                // A tall image gets a height of two thirds of the available width and a width of
                // 70% of that height. For example, with maxWidth 990px the height is 660 and the
                // width is 462.
                if (percent > 1.0f) {
                    params.height = maxWidth * 2 / 3;
                    params.width = params.height * 7 / 10;
                } else {
                    // A wide or square image takes the full width and 70% of it as height, for
                    // example 990 by 693.
                    params.width = maxWidth;
                    params.height = maxWidth * 7 / 10;
                }
            } else if (total == 2 || total == 4) {
                // Two equal square columns with one gap between them. At 3 pixels per dp on a
                // 1080px screen, the side is (1080 - 90 - 15) / 2 = 487.
                params.width = (ScreenUtils.getScreenWidth() - padding - spacing) / 2;
                params.height = params.width;
            } else {
                // Three square columns with two gaps. On the same screen the side is (1080 - 90 -
                // 30) / 3 = 320.
                params.width = (ScreenUtils.getScreenWidth() - padding - spacing * 2) / 3;
                params.height = params.width;
            }
            mImgPoster.setLayoutParams(params);
            mGifText.setVisibility(imageBean.isGif ? View.VISIBLE : View.GONE);
            // Always loaded as a bitmap, so a GIF stays still until playGif runs.
            showFirstFrame(imageBean);
        }

        private String getUrl(ImageBean imageBean) {
            // Comic detail posts and topic images always use the original URL. Other images use
            // img_url and fall back to the original.
            if (isComicDetailPost || imageBean.isTopicImage) {
                return imageBean.original_img_url;
            }
            return imageBean.img_url != null ? imageBean.img_url : imageBean.original_img_url;
        }

        private void showFirstFrame(ImageBean imageBean) {
            Glide.with(mImgPoster).asBitmap().load(getUrl(imageBean))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_pic_square)
                    .error(R.mipmap.ic_pic_square)
                    .centerCrop()
                    .into(mImgPoster);
        }

        /**
         * 播一遍这张 GIF，播完通知 playUtil 播下一张
         */
        public void playGif(ListGifPlayUtil playUtil) {
            ImageBean imageBean = getData();
            // An unbound or non-GIF cell passes the turn straight to the next cell, so the
            // sequence does not stall.
            if (imageBean == null || !imageBean.isGif) {
                if (playUtil != null) {
                    playUtil.playNextGif();
                }
                return;
            }
            // Stored so that the callbacks can see whether stopGifPlay has cleared it in the
            // meantime.
            mPlayUtil = playUtil;
            Glide.with(mImgPoster).asGif().load(imageBean.original_img_url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Reads the field rather than the parameter, so a cell that has been
                            // stopped no longer moves the sequence on.
                            ListGifPlayUtil util = mPlayUtil;
                            if (util != null) {
                                util.playNextGif();
                            }
                            // Returning false lets Glide carry on with its normal handling of the
                            // failed load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A single loop makes the animation end, so onAnimationEnd fires and
                            // the next GIF can start.
                            resource.setLoopCount(1);
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    ListGifPlayUtil util = mPlayUtil;
                                    if (util != null) {
                                        util.playNextGif();
                                    }
                                }
                            });
                            // Returning false lets Glide set the GIF into the view itself.
                            return false;
                        }
                    })
                    .into(mImgPoster);
        }

        /**
         * 停止播放，回到首帧
         */
        public void stopGifPlay() {
            // Cleared first, so pending load callbacks and end callbacks stop moving the sequence
            // on.
            mPlayUtil = null;
            ImageBean imageBean = getData();
            // Only a GifDrawable that is currently shown for a GIF bean is stopped and replaced by
            // the still frame. In any other case nothing changes.
            if (imageBean != null && imageBean.isGif && mImgPoster.getDrawable() instanceof GifDrawable) {
                ((GifDrawable) mImgPoster.getDrawable()).stop();
                showFirstFrame(imageBean);
            }
        }

        private void onPosterClicked() {
            // Rapid repeat taps are filtered by ClickUtils.isFastClick, and an item with no
            // adapter does nothing.
            if (ClickUtils.isFastClick() || getAdapter() == null) {
                return;
            }
            List dataList = getAdapter().getDataList();
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            ArrayList<ImageBean> images = new ArrayList<>();
            // Entries in the adapter that are not images are skipped, so the index counts only
            // images.
            for (Object o : dataList) {
                if (o instanceof ImageBean) {
                    images.add((ImageBean) o);
                }
            }
            int index = images.indexOf(getData());
            // indexOf returns -1 when this bean is not in the list, and Math.max turns that into
            // the first image.
            PicturePreviewActivity.start(mContext, Math.max(index, 0), images);
        }

        /**
         * Returns the adapter of the enclosing factory, which is reached through
         * ImageFactory.this.
         */
        private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter getAdapter() {
            return ImageFactory.this.getAdapter();
        }
    }
}

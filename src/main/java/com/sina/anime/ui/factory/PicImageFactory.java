/*
 * Lays out one image cell of a post's picture grid, sizing each cell from the total number of
 * images in its adapter, and opens a full preview on tap. The Item binds views in onFindViews and
 * keeps the context in onConfigViews. onSetData reads the adapter's data count and data list
 * through PicImageFactory.this.getAdapter(), so it depends on this factory being registered with
 * the adapter that holds all of the post's images. Glide loads a center-cropped bitmap and flags
 * the ImageBean once its thumbnail has arrived.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.activity.PicPreviewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicImageFactory extends AssemblyRecyclerItemFactory {

    public PicImageFactory.Item createItem(ViewGroup viewGroup) {
        return new PicImageFactory.Item(R.layout.factory_image_item, viewGroup);
    }

    @Override
    public boolean isTarget(Object object) {
        return object instanceof ImageBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public class Item extends AssemblyRecyclerItem<ImageBean> {
        Context context;
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.text)
        StateButton mText;

        public Item(int layout, ViewGroup viewGroup) {
            super(layout, viewGroup);
        }

        @Override
        protected void onSetData(int position, ImageBean model) {

            // Example at 1080px and density 3 (15dp = 45px, 1dp = 3px): fullWidth = 990,
            // thirdWidth = (1080 - 90 - 6) / 3 = 328, and twoThirdsWidth = 328 * 2 = 656, because
            // the division happens before the doubling.
            int fullWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15F)*2);

            int twoThirdsWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15F)*2 - ScreenUtils.dp2px(1F)*2)/3*2;

            int thirdWidth=(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15F)*2 - ScreenUtils.dp2px(1F)*2)/3;

            // The cast needs imgPoster to sit inside a RelativeLayout, or it throws
            // ClassCastException. The existing params object is changed and set back below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgPoster.getLayoutParams();

            // Height over width, in float. A width of zero gives Infinity, or NaN when both are
            // zero, and NaN fails the s > 1 test, so that image is treated as wide.
            float s = (float) model.height / model.width;

            // Using the earlier example: one tall image is 459 by 656 (656 * 7 / 10), and one wide
            // image is 990 by 693. Two or four images are 492-pixel squares ((1080 - 96) / 2). Any
            // other count uses 328-pixel squares.
            int imageCount=PicImageFactory.this.getAdapter().getDataCount();
            int placeholderRes=R.mipmap.ic_pic_square;
            if (imageCount == 1) {
                if (s > 1) { // 长图
                    layoutParams.width = twoThirdsWidth * 7 / 10;
                    layoutParams.height = twoThirdsWidth;
                    placeholderRes=R.mipmap.ic_pic_v;
                } else { // 横图
                    layoutParams.width = fullWidth;
                    layoutParams.height = fullWidth * 7 / 10;
                    placeholderRes=R.mipmap.ic_pic_h;
                }
            } else if (imageCount == 2 || imageCount == 4) {
                layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15F)*2 - ScreenUtils.dp2px(1F)*2)/2;
                layoutParams.height = layoutParams.width;
                placeholderRes=R.mipmap.ic_pic_detail_square;
            }else{
                layoutParams.width=thirdWidth;
                layoutParams.height=thirdWidth;
                placeholderRes=R.mipmap.ic_pic_square;
            }

            mImgPoster.setLayoutParams(layoutParams);

            // The ninth cell shows the total count when there are more images
            if (position == 8&&imageCount>9) {
                mText.setVisibility(View.VISIBLE);
                mText.setText("共"+imageCount+"张图");
            } else {
                // Every other cell hides the label, which matters because a recycled holder may
                // have shown it before.
                mText.setVisibility(View.GONE);
            }

            mText.setText("共"+imageCount+"张图");

            Glide.with(context)
                    .asBitmap()
                    .load(model.img_url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object imageUrl, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The flag is written on the ImageBean itself, so it is carried in the
                            // list passed to the preview.
                            model.isThumbLoaded = true;
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mImgPoster);

            // Cast to ArrayList, so the adapter must hold an ArrayList, or this line throws.
            ArrayList<ImageBean> p = (ArrayList<ImageBean>) PicImageFactory.this.getAdapter().getDataList();
            mImgPoster.setOnClickListener(view -> {
                // p.size() <= position stops a position captured at bind time from indexing past
                // the end of a list that has since shrunk.
                if (p == null || p.isEmpty()
                        || p.size() <= position) {
                    return;
                }
                // Writes the bound model back at its index, then opens the preview at that index
                // with the whole list.
                p.set(position, model);
                PicPreviewActivity.start(context, position, p);
            });
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}

/*
 * Shows a PicItemBean as a half-screen-width card: a poster from its first image, the post text as
 * the name, and a "by" author line. A tap opens the picture details screen. isTarget sends
 * PicItemBean rows here, and createAssemblyItem builds the Item, which binds views in onFindViews
 * and keeps the context in onConfigViews. onSetData does all the work for each item. The
 * sourceClass given at construction is checked when a tap is recorded, so cards inside
 * PicBottomFactory grids log a different position and code triple from cards anywhere else.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.ui.activity.PicDetailsActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.utils.ImageSizeUtils;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicFactory extends AssemblyRecyclerItemFactory {

    private String className = getClass().getSimpleName();
    /**
     * Compared by identity in the click handler; PicBottomFactory passes its own class.
     */
    Class<?> sourceClass;

    public PicFactory(Class<?> sourceClass) {
        this.sourceClass = sourceClass;
    }

    public PicFactory.Item createItem(ViewGroup viewGroup) {
        return new PicFactory.Item(R.layout.item_pic, viewGroup);
    }

    @Override
    public boolean isTarget(Object object) {
        return object instanceof PicItemBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public class Item extends AssemblyRecyclerItem<PicItemBean> {
        Context context;
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textAuthor)
        TextView mTextAuthor;

        public Item(int layout, ViewGroup viewGroup) {
            super(layout, viewGroup);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, PicItemBean model) {

            // Only the first image is shown. A null or empty list falls through to the placeholder
            // branch below.
            List<ImageBean> list = model.imgList;
            ImageBean imageBean = null;
            if (list != null && list.size() > 0) {
                imageBean = list.get(0);
            }

            if (imageBean != null) {
                // At 1080px wide with density 3, imageW = (1080 - 90) / 2 = 495.
                int imageW = (ScreenUtils.getScreenWidth() - (ScreenUtils.dp2px(15F)*2))/2;
                // ImageSizeUtils scales the source height to imageW. With imageW 495, the cap
                // below is (int)(0.5 + 742.5) = 743, where the added 0.5 rounds to the nearest
                // pixel.
                int imageH = ImageSizeUtils.computeHeight(imageBean.width, imageBean.height, imageW);

                // Cap the height at 1.5 times the width
                imageH= Math.min((int) (0.5F+1.5F*imageW),imageH);

                // The view is sized before loading, so the placeholder and the loaded image fill
                // the same box, and override asks Glide for a bitmap of exactly that size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageW, imageH);
                mImgPoster.setLayoutParams(layoutParams);

                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(imageBean.img_url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageW, imageH)
                        .centerInside();
                // Width over height. Because height is capped near 1.5 times the width, scale
                // never drops much below 0.667. Below the fixed 1.5277778 threshold the poster
                // uses CENTER_INSIDE with the square placeholder and error image; 495 by 743 gives
                // 0.666 and takes that branch. A computed height of 300 gives 1.65 and uses
                // CENTER_CROP with no placeholder.
                float scale=imageW/(float)(imageH);
                float max=1.5277778F;
                if(scale<max){
                    mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    builder.error(R.mipmap.ic_pic_square);
                    builder.placeholder(R.mipmap.ic_pic_square);
                }else{
                    mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);

                }

                builder
                        .listener(new RequestListener<Drawable>(){

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Once an image is ready, the placeholder is cleared and the scale
                                // type becomes CENTER_CROP, whichever branch was taken above.
                                // Returning false lets Glide still put the resource into the view.
                                if(resource!=null
                                        &&target!=null
                                        &&target instanceof ViewTarget){
                                    View view=((ViewTarget<?, ?>)target).getView();
                                    if(view!=null
                                            &&view instanceof ImageView){
                                        mImgPoster.setImageDrawable(null);
                                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling, which
                                // shows the error drawable when one was set.
                                return false;
                            }
                        });
                builder.into(mImgPoster);

            } else {
                // Clearing the request stops an earlier load for this recycled view from landing
                // on an item that has no images.
                Glide.with(context).clear(mImgPoster);
                mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mImgPoster.setImageResource(R.mipmap.ic_pic_square);
            }

            mTextAuthor.setText("by  " + model.author_name);

            // Empty text is set explicitly, so a recycled view never keeps the previous item's
            // name.
            if (!TextUtils.isEmpty(model.weibo_content)) {
                mTextName.setText(model.weibo_content);
            } else {
                mTextName.setText("");
            }

            // The listener is replaced on every bind and captures this model, so a tap always
            // opens the item being shown.
            getItemView().setOnClickListener(view -> {
                PicDetailsActivity.start(context, model.id);

                TCAgent.onEvent(WeiBoAnimeApplication.gContext, context.getString(R.string.openLookPictureDetails));
                Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.openLookPictureDetails)));

                // Taps inside a PicBottomFactory grid record the raw adapter position with one
                // code triple. Any other source records the position minus one with a different
                // triple.
                if(sourceClass==PicBottomFactory.class) {
                    ClickStatistics.record(model.id, getAdapterPosition(), new String[]{"03", "003", "001"});
                }else{
                    ClickStatistics.record(model.id, getAdapterPosition()-1, new String[]{"03", "001", "001"});
                }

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

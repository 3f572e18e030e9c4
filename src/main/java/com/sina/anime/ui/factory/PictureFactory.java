/*
 * Renders a picture entry as a card. The factory claims PicItemBean entries. Each Item sizes its
 * poster to half the screen width minus margins, loads the first image with Glide, shows the
 * author and text, and opens the picture detail page on tap. The poster height follows the image's
 * aspect ratio but is capped at one and a half times the width. The parent class passed to the
 * constructor decides which position and code array the tap's log entry carries.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.sina.anime.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.utils.ClipImageUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.ClickUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PictureFactory extends AssemblyRecyclerItemFactory<PictureFactory.Item> {
    private String TAG = PictureFactory.this.getClass().getSimpleName();
    /**
     * Compared by identity in openPictureDetail; only PictureBottomFactory.class selects the first
     * logging branch.
     */
    Class<?> parent;

    public PictureFactory(Class<?> parent) {
        this.parent = parent;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof PicItemBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_pic, parent);
    }

    public class Item extends AssemblyRecyclerItem<PicItemBean> {

        @BindView(R.id.imgPoster)
        ImageView mImgPoster;

        @BindView(R.id.textName)
        TextView mTextName;

        @BindView(R.id.textAuthor)
        TextView mTextAuthor;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        Context mContext;

        @Override
        protected void onConfigViews(Context context) {
            // Kept for the Glide request and for launching the detail page.
            this.mContext = context;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, PicItemBean data) {
            List<ImageBean> imgList = data.imgList;
            // A null or empty list, or a null first entry, falls back to the square placeholder
            // shown centered.
            if (imgList != null && imgList.size() > 0) {
                ImageBean firstImage = imgList.get(0);

                if (firstImage != null) {
                    // Two columns with 15dp margins on each side. On a 1080-pixel screen at
                    // density 3: (1080 - 45 * 2) / 2 = 495.
                    int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(15f) * 2) / 2;
                    int targetHeight = ClipImageUtils.getTargetHeight(firstImage.width, firstImage.height, width);
                    // The cap is 1.5 times the width, rounded by adding 0.5 before truncation: 495
                    // * 1.5 + 0.5 = 743.0, which gives 743.
                    double maxHeight = width * 1.5f;
                    maxHeight += 0.5;
                    int defaultHeight = (int) maxHeight;
                    // A tall image is clipped to the cap; a shorter target height is used as is.
                    int height = Math.min(defaultHeight, targetHeight);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    mImgPoster.setLayoutParams(layoutParams);

                    // The image is decoded at exactly the card's width and height.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).
                            load(firstImage.img_url)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width, height)
                            .centerInside();

                    // Cards whose width-to-height ratio is below the threshold show the image
                    // centered, with the square picture as placeholder and error image; wider
                    // cards crop to fill. At 495 by 743 the ratio is about 0.67, which takes the
                    // first branch.
                    float scaleType = (float) width / height;
                    if (scaleType < 1.5277778f) {
                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        requestBuilder.error(R.mipmap.ic_pic_square);
                        requestBuilder.placeholder(R.mipmap.ic_pic_square);
                    } else {
                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    requestBuilder.listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error image set above.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null && target != null && target instanceof ViewTarget) {
                                View targetView = ((ViewTarget<?, ?>) target).getView();
                                if (targetView != null && targetView instanceof ImageView) { //加载成功了 ，图片比例变成居中裁剪
                                    // The drawable is cleared before the scale type changes;
                                    // returning false below still lets Glide put the loaded image
                                    // into the view.
                                    mImgPoster.setImageDrawable(null);
                                    mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }
                            return false;
                        }
                    });
                    requestBuilder.into(mImgPoster);
                } else {
                    mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImgPoster.setImageResource(R.mipmap.ic_pic_square);
                }
            } else {
                mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mImgPoster.setImageResource(R.mipmap.ic_pic_square);
            }

            // Assumes userInfoBean is non-null.
            mTextAuthor.setText("by  " + data.userInfoBean.userNickName);

            // Empty content clears the TextView's previous text.
            if (!TextUtils.isEmpty(data.weibo_content)) {
                mTextName.setText(data.weibo_content);
            } else {
                mTextName.setText("");
            }

            // Set on every bind so the listener captures the current bean, not one from a reused
            // holder.
            getItemView().setOnClickListener(v -> {
                openPictureDetail(data, v);
            });
        }

        private void openPictureDetail(PicItemBean picItemBean, View view) {
            if (ClickUtils.isFastClick()) return;
            PictureDetailsActivity.launch(mContext, picItemBean.id);
            AnalyticsHelper.trackEventByRes(R.string.openLookPictureDetails);
            // The bottom list sends the adapter position as is; any other parent sends position
            // minus one.
            if (parent == PictureBottomFactory.class) {
                PointLog.uploadPic(picItemBean.id, getAdapterPosition(), new String[]{"03", "003", "001"});
            } else {
                PointLog.uploadPic(picItemBean.id, getAdapterPosition() - 1, new String[]{"03", "001", "001"});
            }
        }
    }
}

/*
 * Builds the header row that previews up to three of a StarRoleHeaderBean's role cards, with a
 * total-count label when there are more. On bind the Item converts every card into an ImageBean
 * list, loads the first three thumbnails into card1 to card3 through Glide, and hides the unused
 * slots. A tap on a slot opens PicturePreviewActivity at that slot's index over the full ImageBean
 * list, so the preview can page through all cards, not just the three shown.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * ================================================
 * explain:虚拟人物卡片
 * ================================================
 */
public class StarRoleCardFactory extends AssemblyRecyclerItemFactory<StarRoleCardFactory.Item> {
    @Override
    public boolean isTarget(Object o) {
        // StarRoleActivityFactory accepts the same bean type.
        return o instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.view_star_role_card_model, parent);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {

        @BindView(R.id.card1)
        ImageView card1;
        @BindView(R.id.card2)
        ImageView card2;
        @BindView(R.id.card3)
        ImageView card3;

        @BindView(R.id.tv_card_number)
        TextView tv_card_number;

        /**
         * Rebuilt on each bind and read by both setImage and the click handler, so setImage must
         * run after it is refreshed.
         */
        private ArrayList<ImageBean> imageBeans = new ArrayList<>();

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {

        }


        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, StarRoleHeaderBean data) {
            // A null bean changes nothing and leaves the views and listeners from the previous
            // bind.
            if (data != null) {
                if (!data.roleCards.isEmpty()) {
                    // The label appears only past three cards: 5 cards shows 共5张, while 3 cards
                    // shows nothing.
                    if (data.roleCards.size() > 3) {
                        tv_card_number.setVisibility(View.VISIBLE);
                        tv_card_number.setText("共" + data.roleCards.size() + "张");
                    } else {
                        tv_card_number.setVisibility(View.GONE);
                    }

                    // Must come before the setImage calls, which index into this list.
                    imageBeans = getImageData();

                    // The three checks are cumulative: with 2 cards the first two blocks run and
                    // load card1 and card2, and the last visibility set leaves card1 and card2
                    // visible and card3 invisible.
                    if (data.roleCards.size() >= 1) {
                        setImage(card1, 0);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.INVISIBLE);
                        card3.setVisibility(View.INVISIBLE);
                    }
                    if (data.roleCards.size() >= 2) {
                        setImage(card2, 1);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.INVISIBLE);

                    }
                    if (data.roleCards.size() >= 3) {
                        setImage(card3, 2);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                    }


                } else {
                    // INVISIBLE rather than GONE keeps the slots' space in the layout.
                    tv_card_number.setVisibility(View.GONE);
                    imageBeans = new ArrayList<>();
                    card1.setVisibility(View.INVISIBLE);
                    card2.setVisibility(View.INVISIBLE);
                    card3.setVisibility(View.INVISIBLE);
                }

                // The listeners are attached even when roleCards is empty. In that case all three
                // cards are hidden and cannot be tapped.
                card1.setOnClickListener(cardClick);
                card2.setOnClickListener(cardClick);
                card3.setOnClickListener(cardClick);


            }
        }

        /**
         * Maps every card, not only the first three, so the preview can show them all. The
         * original URL fills both the original and large fields, and the thumbnail URL and size
         * are copied into both the plain and thumb fields.
         */
        private ArrayList<ImageBean> getImageData() {
            ArrayList<ImageBean> list = new ArrayList<>();
            for (StarRoleHeaderBean.RoleCard card : getData().roleCards) {
                ImageBean imageBean = new ImageBean();
                imageBean.image_id = card.image_id;
                imageBean.original_img_url = card.original_img_url;
                imageBean.large_img_url = card.original_img_url;
                imageBean.img_url = card.thumb_img_url;
                imageBean.width = card.thumb_img_width;
                imageBean.height = card.thumb_img_height;
                imageBean.large_width = card.original_img_width;
                imageBean.large_height = card.original_img_height;
                imageBean.thumb_img_url = imageBean.img_url;
                imageBean.thumb_width = imageBean.width;
                imageBean.thumb_height = imageBean.height;
                list.add(imageBean);
            }
            return list;
        }


        /**
         * Loads the thumbnail at index into imageView with centre crop and 5 dp rounded corners;
         * index must be below imageBeans.size(), which the callers ensure by checking
         * roleCards.size() first.
         */
        private void setImage(ImageView imageView, int index) {
            // A local drawable drawn with the same transforms, passed as the thumbnail request so
            // a rounded placeholder shows while the network image loads.
            RequestBuilder<Bitmap> requestPlaceHolderBuilder =
                    Glide
                            .with(getItemView().getContext())
                            .asBitmap()
                            .load(R.mipmap.ic_pic_v)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxInt(5)));

            ImageBean imageBean = imageBeans.get(index);

            // Failures fall back to the same drawable through error(); both listener methods
            // return false, so Glide still puts the result into the target itself.
            Glide
                    .with(getItemView().getContext())
                    .asBitmap()
                    .load(imageBean.img_url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_pic_v)
                    .error(R.mipmap.ic_pic_v)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxInt(5)))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            // Marks on the ImageBean that its thumbnail has loaded; this same
                            // object sits in the list handed to the preview.
                            imageBean.isThumbLoaded = true;
                            return false;
                        }
                    }).thumbnail(requestPlaceHolderBuilder).into(imageView);

        }

        //图片浏览
        private View.OnClickListener cardClick = v -> onCardClick(v);

        /**
         * One handler serves all three slots and maps the tapped view's id to start index 0, 1 or
         * 2; quick repeat taps are ignored.
         */
        private void onCardClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.card1:
                    PicturePreviewActivity.start(getItemView().getContext(), 0, imageBeans);
                    break;
                case R.id.card2:
                    PicturePreviewActivity.start(getItemView().getContext(), 1, imageBeans);
                    break;
                case R.id.card3:
                    PicturePreviewActivity.start(getItemView().getContext(), 2, imageBeans);
                    break;
            }
        }

    }
}

/*
 * Binds related-character rows in the reader: each shows an avatar, a name and a daily rank capped
 * at 999, and a tap opens that character's page. Glide loads each avatar as a bitmap into a custom
 * target, and cutBitmap crops it before display. The row keeps its current target so the next bind
 * can clear the earlier request. Clicks log a statistics event whose variant depends on whether
 * the bean has a comic id or a chapter id; the chapter variant uses the factory's comicId.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.comic.RelatedAuthorBean;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderRelatedAuthorFactory extends AssemblyRecyclerItemFactory<ReaderRelatedAuthorFactory.MyItem> {

    /**
     * Read only by the chapter-variant click log, which runs when the bean's own comic_id is
     * empty.
     */
    public String comicId;

    public ReaderRelatedAuthorFactory(String comicId) {
        this.comicId = comicId;
    }

    @Override
    public boolean isTarget(Object itemData) {
        return itemData instanceof RelatedAuthorBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_reader_related_author, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<RelatedAuthorBean> {

        private Context mContext;
        /**
         * Target of the request now filling this row's avatar, kept so the next bind can clear it.
         */
        private CustomTarget<Bitmap> mAvatarTarget;

        @BindView(R.id.relatedAvatar)
        ImageView mRelatedAvatar;
        @BindView(R.id.relatedTitle)
        TextView mRelatedTitle;
        @BindView(R.id.relatedRank)
        TextView mRelatedRank;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Kept for the Glide calls in onSetData.
            mContext = context;
            getItemView().setOnClickListener(v -> handleItemClick(v));
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields below from the item view; they stay null until this runs.
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, RelatedAuthorBean data) {
            // Clearing the old target first stops a slow earlier load from painting a previous
            // item's avatar onto this recycled row. The default avatar then shows until the new
            // bitmap arrives.
            Glide.with(mContext).clear(mAvatarTarget);
            mRelatedAvatar.setImageResource(R.mipmap.bg_avatar_normal);
            mAvatarTarget = Glide.with(mContext)
                    .asBitmap()
                    .load(data.role_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.bg_avatar_normal)
                    .error(R.mipmap.bg_avatar_normal)
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                Bitmap circleBitmap = cutBitmap(resource);
                                if (circleBitmap != null) {
                                    mRelatedAvatar.setImageBitmap(circleBitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            mRelatedTitle.setText(data.role_name);

            int rankNo = data.rank_no;
            String rankNoStr = "";
            // Ranks above 999 show as 999: 1234 becomes "999", while 42 stays "42".
            if (rankNo > 999) {
                rankNoStr = "999";
            } else {
                rankNoStr = String.valueOf(rankNo);
            }

            mRelatedRank.setText("日榜TOP" + rankNoStr);
        }

        private void handleItemClick(View v) {
            // Ignores a click that arrives before any data is bound.
            if (getData() == null) {
                return;
            }

            if (ClickUtils.isFastClick()) {
                return;
            }

            // comic_id takes priority. When both comic_id and chapter_id are empty nothing is
            // logged, but the character page still opens.
            if (!StringUtils.isEmpty(getData().comic_id)) {
                PointLog.upload(new String[]{"comic_id", "user_id", "index"}, new String[]{getData().comic_id, getData().role_id, String.valueOf(getLayoutPosition())}, "99", "074", "001");
            } else if (!StringUtils.isEmpty(getData().chapter_id)) {
                PointLog.upload(new String[]{"comic_id", "chapter_id", "user_id", "index"}, new String[]{comicId, getData().chapter_id, getData().role_id, String.valueOf(getLayoutPosition())}, "99", "074", "002");
            }

            // Casts the item view's context to Activity, so the list must be inflated with an
            // Activity context.
            StarRoleActivity.launch((Activity) getItemView().getContext(), getData().role_id, false);
        }
    }

    /**
     * For a 120×200 bitmap taller than 32dp, the result is its top 120×120 square; a null input
     * returns null.
     */
    private Bitmap cutBitmap(Bitmap bitmap) {
        Bitmap newbitmap = null;
        if (bitmap != null) {
            // 高度不足32dp时原样返回，否则截取顶部以宽高较小者为边长的正方形
            if (bitmap.getHeight() < ScreenUtils.dpToPxInt(32)) {
                return bitmap;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            newbitmap = Bitmap.createBitmap(bitmap, 0, 0, side, side);
        }
        return newbitmap;
    }
}

/*
 * Binds the feeding-rank row under a reader chapter: four slots whose position picks the avatar
 * frame and ink style. Each slot's text shows the user's shortened nickname and formatted feed
 * value. The factory-wide loading flag blanks all text and avatars, and a slot without a user id
 * shows placeholder text with a zero value. The flag and the ids live on the factory, so every row
 * shares them, and a change appears only after rows are bound again.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.view.InkImageView;

import java.math.RoundingMode;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderTwItemFactory extends AssemblyRecyclerItemFactory<ReaderTwItemFactory.Item> {
    private String mChapterId;
    private String parentComicIdForTongji;
    /**
     * Set through setLoading and read on each bind, so the adapter must rebind rows for a change
     * to show.
     */
    private boolean loading;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof TWRankItemBean;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public ReaderTwItemFactory setParentComicId(String parentComicIdForTongji, String chapterId) {
        this.parentComicIdForTongji = parentComicIdForTongji;
        this.mChapterId = chapterId;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_reader_tw_user, parent);
    }

    class Item extends AssemblyRecyclerItem<TWRankItemBean> {
        Context mContext;
        InkImageView mImageView;
        View mBg;
        TextView mTv1;
        TextView mTv2;

        /**
         * Frame backgrounds indexed by item position, one for each of the four slots.
         */
        int bgs[] = {
                R.drawable.bg_reader_tw_avatar_frame1,
                R.drawable.bg_reader_tw_avatar_frame2,
                R.drawable.bg_reader_tw_avatar_frame3,
                R.drawable.bg_reader_tw_avatar_frame4,
        };

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int position, TWRankItemBean data) {
            // Position indexes bgs directly, so it must be 0 to 3; any higher position throws
            // ArrayIndexOutOfBoundsException.
            mBg.setBackgroundResource(bgs[position]);

            mImageView.setCorners(24, 24, 24, 24);
            mImageView.setInkDrawableHeight(32);


            // Each slot pairs its frame with a matching ink drawable and background color. There
            // is no default branch, so only positions 0 to 3 set them.
            switch (position) {
                case 0:
                    mImageView.setInkDrawableResId(R.mipmap.bg_reader_tw_avatar_frame1_sofa);
                    mImageView.setInkBackgroundColor(0xFFFFF8D9);
                    break;
                case 1:
                    mImageView.setInkDrawableResId(R.mipmap.bg_reader_tw_avatar_frame2_sofa);
                    mImageView.setInkBackgroundColor(0xFFE7F5FF);
                    break;
                case 2:
                    mImageView.setInkDrawableResId(R.mipmap.bg_reader_tw_avatar_frame3_sofa);
                    mImageView.setInkBackgroundColor(0xFFFFE4D9);
                    break;
                case 3:
                    mImageView.setInkDrawableResId(R.mipmap.bg_reader_tw_avatar_frame4_sofa);
                    mImageView.setInkBackgroundColor(0xFFF7F7F7);
                    break;
            }

            if (loading) {
                mTv1.setText("");
                mTv2.setText("");
                // Resource id 0 clears the avatar so no stale image stays visible while loading.
                mImageView.setImageResource(0);
            } else {
                // An empty user id marks an unclaimed slot, and returning early skips the avatar
                // load.
                if (com.tortetor.common.utils.StringUtils.isEmpty(data.user_id)) {
                    mTv1.setText("虚位以待");
                    mTv2.setText("投喂值：0");
                    mImageView.setImageResource(0);
                    return;
                }
                // The nickname is shortened by getEllipsizeText with a limit of 5.
                mTv1.setText(StringUtils.getEllipsizeText(data.user_nickname, 5));
                // These units give formatNumber its 10,000 and 100,000,000 scales with their
                // suffixes. The "0.##" pattern allows at most two decimals, rounded half up.
                DateUtils.NumberUnit numberUnit1 = new DateUtils.NumberUnit(10000, "万");
                DateUtils.NumberUnit numberUnit2 = new DateUtils.NumberUnit(100000000, "亿");
                String str = DateUtils.formatNumber(data.feed_value, RoundingMode.HALF_UP, "0.##", numberUnit1, numberUnit2);
                mTv2.setText("投喂值：" + str);
                ImageLoader.loadCenterCrop(mContext, data.user_avatar, 0, mImageView);
            }
        }

        @Override
        protected void onConfigViews(Context mContext) {
            this.mContext = mContext;
            mImageView = getItemView().findViewById(R.id.imgAvatar);
            mBg = getItemView().findViewById(R.id.imgFrame);
            mTv1 = getItemView().findViewById(R.id.tv1);
            mTv2 = getItemView().findViewById(R.id.tv2);
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}

/*
 * Binds one ChapterBean per row of a chapter list. The item finds its views once and caches three
 * text colors. On each bind it fills the name, update time, cover and like state, then picks one
 * access-state badge layout through an ordered chain of checks. A tap on the row goes to mListener
 * with the row view, adapter position and bound bean. The row marks the chapter whose id equals
 * mCurrentChapterId and tags the last chapter, so each bind first resets the name color, drawables
 * and overlays that a recycled row may still carry.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.like.LikeChapterView;

import app.image.ImageLoader;

import java.text.DecimalFormat;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

/**
 * Accepts every ChapterBean in the adapter's data and builds each row from
 * item_comic_new_directory.
 */
public class ComicChapterNewFactory extends BaseComicChapterFactory<ComicChapterNewFactory.ChapterItem> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ChapterBean;
    }

    @Override
    public ComicChapterNewFactory.ChapterItem createAssemblyItem(ViewGroup parent) {
        return new ComicChapterNewFactory.ChapterItem(R.layout.item_comic_new_directory, parent);
    }

    /**
     * Row holder. onFindViews fills the view fields, onConfigViews fills the context and color
     * fields, and onSetData relies on both having run.
     */
    class ChapterItem extends AssemblyRecyclerItem<ChapterBean> {
        TextView mTextName;
        ImageView mImgCover;
        ImageView mImageCur;
        TextView tvCenterHint;
        TextView textData;
        TextView tvLeftTopHint;
        ImageView imgCenterHint;
        ImageView imgBg;
        TextView tvBtmCount;
        LikeChapterView likeChapterView;
        Context mContext;
        View pullOffText;

        private ColorStateList colorNormal;
        private ColorStateList colorReaded;
        private ColorStateList colorSelected;

        ChapterItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * Reports a row tap with the root view, the current adapter position and the bound bean;
         * the view argument itself is not passed on. Nothing happens while no listener is set.
         */
        private void notifySelected(View view) {
            if (mListener != null) {
                mListener.onSelected(getItemView(), getAdapterPosition(), getData());
            }
        }

        /**
         * Prints a number without decimals when its first two decimals are zero, else with one
         * decimal. It compares the whole part times 100 with the value times 100 truncated: 3.0
         * gives 300 and 300, so "3"; 3.004 also gives 300 and 300, so "3"; 3.5 gives 300 against
         * 350 and goes to DecimalFormat as "3.5".
         */
        public String getDoubleString(double dVal) {
            if (((int) dVal) * 100 == ((int) (dVal * 100))) {
                return String.valueOf((int) dVal);
            } else {
                return new DecimalFormat("0.0").format(dVal);
            }
        }

        /**
         * Sets each non-null view to GONE so it takes no layout space; a null array or null
         * entries are skipped, so callers need not check each view.
         */
        protected void gone(View... views) {
            if (views != null && views.length > 0) {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onConfigViews(Context context) {

            mContext = context;
            // The colors are resolved once per holder and reused on every bind instead of being
            // looked up per row.
            colorNormal = context.getResources().getColorStateList(R.color.normal_font_primary);
            colorSelected = context.getResources().getColorStateList(R.color.color_FF6680);
            colorReaded = context.getResources().getColorStateList(R.color.color_808080);
            // The whole row is the click target, and the lambda goes through notifySelected so the
            // listener is read at tap time, not at setup.
            getItemView().setOnClickListener(view -> notifySelected(view));
        }

        @Override
        protected void onFindViews() {
            // Caches each child once per holder so onSetData does no repeated findViewById calls.
            mTextName = (TextView) getItemView().findViewById(R.id.textName);
            mImageCur = (ImageView) getItemView().findViewById(R.id.imgCur);
            mImgCover = (ImageView) getItemView().findViewById(R.id.imgCover);
            tvCenterHint = (TextView) getItemView().findViewById(R.id.textTimeOrWait);
            textData = (TextView) getItemView().findViewById(R.id.textData);
            tvLeftTopHint = (TextView) getItemView().findViewById(R.id.tvLeftTopHint);
            imgBg = (ImageView) getItemView().findViewById(R.id.imgBg);
            imgCenterHint = (ImageView) getItemView().findViewById(R.id.imgHint);
            tvBtmCount = (TextView) getItemView().findViewById(R.id.tvBtmCount);
            likeChapterView = (LikeChapterView) getItemView().findViewById(R.id.likeChapterView);
            pullOffText = getItemView().findViewById(R.id.pull_off_text);
        }

        /**
         * Same null-tolerant walk as gone, setting VISIBLE instead.
         */
        protected void visible(View... views) {
            if (views != null && views.length > 0) {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        protected void onSetData(int position, ChapterBean data) {
            // chapter_id must be non-null here, since equals is called on it; a null
            // mCurrentChapterId just yields false.
            boolean isCurrentChapter = data.chapter_id.equals(mCurrentChapterId);

            mTextName.setText(StringUtils.filterChineseSymbols(data.chapter_name));
            textData.setText(data.updateTime);
            // The name color, right drawable and pulled-off label are reset before anything else,
            // undoing what an earlier bind of this recycled holder set. The current-chapter and
            // last-chapter steps at the end add them back when they apply.
            mTextName.setTextColor(colorNormal);
            // The like view also gets the adapter position and DetailChapterFragment's simple
            // class name along with the bean.
            likeChapterView.setChapterData(data, getAdapterPosition(), DetailChapterFragment.class.getSimpleName());
            mTextName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            gone(pullOffText);
            ImageLoader.loadRounded(mContext, data.chapterCover, 5,
                    R.mipmap.icon_chapter_hor_cover_defaut, mImgCover);

            // Only the first true check in this chain applies, so the order decides the badge when
            // a bean meets several. For example, a pulled-off chapter that is also VIP-exclusive
            // shows only the pulled-off layout. Every branch sets the visibility of all six
            // overlay views, so none is left over from a previous bind.
            if (data.isPullOff) {//表示已取消
                // A pulled-off chapter the reader already ordered keeps the ordered badge.
                // Otherwise the pulled-off label shows over the background image.
                if (data.isOrdered()) {
                    tvLeftTopHint.setBackgroundResource(R.mipmap.icon_chapter_order);
                    tvLeftTopHint.setText("");
                    visible(tvLeftTopHint);
                    gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount, pullOffText);
                } else {
                    visible(pullOffText, imgBg);
                    gone(mImageCur, tvCenterHint, imgCenterHint, tvBtmCount, tvLeftTopHint);
                }

            } else if (data.isVipExclusive()) {//VIP 独占
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                tvLeftTopHint.setText("VIP专属");
                tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else if (data.isAllComicLimit()) {//全站限免
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_chapter_limit);
                tvLeftTopHint.setText("");
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else if (data.isNormalChapterLimit()) {//限免
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_chapter_limit);
                tvLeftTopHint.setText("");
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else if (data.isVipComicLimit()) {//vip限免
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                tvLeftTopHint.setText("VIP限免");
                tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else if (data.isVipChapterLimit()) {//vip章节限免
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                tvLeftTopHint.setText("VIP限免");
                tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else if (data.isUseCouponHistoryCanRead()) {//已经使用付费券，并且可以按照历史时间阅读--限免
                // The countdown branches append the remaining-days value directly after a fixed
                // label in the bottom strip, so its wording and units come from the bean as given.
                tvBtmCount.setText("免费阅读 " + data.payCouponsChapterCanReadLeftDay);
                tvBtmCount.setBackgroundResource(R.drawable.bg_chapter_countdown);
                visible(tvBtmCount);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint);
            } else if (data.isReaderOpenVipFreeChapter()) {//已经赠送该章节VIP免费--限免
                tvBtmCount.setText("VIP剩余" + data.readerOpenVipLeftDay);
                tvBtmCount.setBackgroundResource(R.drawable.bg_chapter_countdown2);
                visible(tvBtmCount);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint);
            } else if (data.isWaitFreeHistoryCanRead()) {//等待付费的限免历史阅读--限免
                tvBtmCount.setText("免费阅读 " + data.waitFreeChapterCanReadLeftDay);
                tvBtmCount.setBackgroundResource(R.drawable.bg_chapter_countdown);
                visible(tvBtmCount);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint);
            } else if (data.isWaitCanReadAndResetWaitFreeEndTime()) {//等待付费,免费阅读中--倒计时
                // Both wait-free states show the same hourglass hint over the background; only
                // their position in the chain differs.
                tvCenterHint.setText(mContext.getResources().getString(R.string.wait_free_help_hint));
                imgCenterHint.setImageResource(R.mipmap.icon_wait_hourglass_white);
                visible(tvCenterHint, imgBg, imgCenterHint);
                gone(mImageCur, tvBtmCount, tvLeftTopHint);
            } else if (data.isWaitFreeNeedPay()) {//等待付费--倒计时
                tvCenterHint.setText(mContext.getResources().getString(R.string.wait_free_help_hint));
                imgCenterHint.setImageResource(R.mipmap.icon_wait_hourglass_white);
                visible(tvCenterHint, imgBg, imgCenterHint);
                gone(mImageCur, tvBtmCount, tvLeftTopHint);
            } else if (data.isVipLockFree()) {
                // vip_not_free decides between showing the VIP-free tag and showing no tag at all
                // for this state.
                if (data.vip_not_free) {
                    tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                    tvLeftTopHint.setText("VIP免费");
                    tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                    visible(tvLeftTopHint);
                    gone(tvCenterHint, mImageCur, imgCenterHint, imgBg, tvBtmCount);
                } else {//VIP免费,并且无VIP专属
                    gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint, tvBtmCount);
                }
            } else if (data.isLockNeedPay()) {//免费解锁
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_blue);
                tvLeftTopHint.setText("免费解锁");
                tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.white));
                visible(tvLeftTopHint);
                gone(tvCenterHint, mImageCur, imgCenterHint, imgBg, tvBtmCount);
            } else if (data.isUnlockHistoryCanRead()) {//免费解锁历史可以阅读---倒计时
                tvBtmCount.setText("免费阅读 " + data.unlockChapterCanReadLeftDay);
                tvBtmCount.setBackgroundResource(R.drawable.bg_chapter_countdown);
                visible(tvBtmCount);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint);

            } else if (data.isPay() && !data.isLock()) {
                tvCenterHint.setText(mContext.getResources().getString(R.string.chapter_pay));
                imgCenterHint.setImageResource(R.mipmap.icon_chapter_state_charge_white);
                if (data.vip_not_free) {
                    gone(tvLeftTopHint);
                } else {
                    tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                    tvLeftTopHint.setText("会员免费");
                    tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                    visible(tvLeftTopHint);

                }
                visible(tvCenterHint, imgBg, imgCenterHint);
                gone(mImageCur, tvBtmCount);
            } else if (data.isNormalFirstLook()) {//普通订阅抢先看
                // firstLookLeftDay is placed in front of a fixed suffix, so the bean must hold a
                // display-ready value.
                tvCenterHint.setText(data.firstLookLeftDay + "后免费看");
                imgCenterHint.setImageResource(R.mipmap.ic_chapter_first_look_white);
                visible(tvCenterHint, imgBg, imgCenterHint);
                gone(mImageCur, tvBtmCount, tvLeftTopHint);
            } else if (data.isVipFirstLook()) {//vip订阅抢先看
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_vip_pay);
                tvLeftTopHint.setText("VIP抢先看");
                tvLeftTopHint.setTextColor(mContext.getResources().getColor(R.color.color_FFE7A0));
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint,tvBtmCount);
            } else if (data.isOrdered()) {//章节已经订阅
                tvLeftTopHint.setBackgroundResource(R.mipmap.icon_chapter_order);
                tvLeftTopHint.setText("");
                visible(tvLeftTopHint);
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvBtmCount);
            } else {
                gone(mImageCur, imgBg, tvCenterHint, imgCenterHint, tvLeftTopHint, tvBtmCount);
            }

            // The current chapter overrides the normal color set above and gets a marker, 14 by 15
            // dp, on the right of its name.
            if (isCurrentChapter) {
                mTextName.setTextColor(colorSelected);
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_chapter_cur);
                // setCompoundDrawables draws with the drawable's own bounds, which default to zero
                // size, so the bounds must be set before the call or the marker would not appear.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 14.0F), ScreenUtils.dip2px(mContext, 15.0F));
                mTextName.setCompoundDrawables(null, null, drawable, null);
            }

            // The new-chapter icon goes only on a last chapter that is neither pulled off nor
            // current, so it never replaces the current marker. The intrinsic-bounds call replaces
            // all four compound drawables at once.
            if (!data.isPullOff) {
                if (data.isLastChapter && !isCurrentChapter)
                    mTextName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_new_west, 0);
            }


        }
    }

}

/*
 * Renders each chapter row of a comic's chapter list. A row shows the chapter name, a category
 * icon chosen from the chapter's access state, a downloaded or pulled-off icon, and a highlight
 * when it is the current chapter. The items read mListener and mCurrentChapterId from the
 * enclosing factory, which takes them from BaseComicChapterFactory. Views are found by id directly
 * and the color lists are loaded once when the item is configured. Each bind resets the text color
 * and the visibility of every icon, so a recycled row carries over nothing from the chapter it
 * showed before. A tap on the row passes the row view, its adapter position and its chapter to the
 * listener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.utils.StringUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

public class ComicChapterListFactory extends BaseComicChapterFactory<ComicChapterListFactory.ChapterItem> {


    @Override
    public boolean isTarget(Object itemData) {
        return itemData instanceof ChapterBean;
    }

    @Override
    public ChapterItem createAssemblyItem(ViewGroup parent) {
        return new ChapterItem(R.layout.item_comic_chapter_list, parent);
    }

    class ChapterItem extends AssemblyRecyclerItem<ChapterBean> {
        Context mContext;
        TextView mTextName;
        private ImageView mImgCate, mImgCur, mImgDownLoad;
        /**
         * These color lists are loaded once per item in onConfigViews and reused on every bind.
         */
        private ColorStateList colorNormal, colorReaded, colorSelected;

        ChapterItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            this.colorNormal = mContext.getResources().getColorStateList(R.color.color_B3B3B3);
            this.colorReaded = mContext.getResources().getColorStateList(R.color.normal_font_secondary);
            this.colorSelected = mContext.getResources().getColorStateList(R.color.color_FF6680);
            getItemView().setOnClickListener(v -> notifyItemSelected(v));
        }

        private void notifyItemSelected(View v) {
            // The listener is read into a local once, so the null check and the call use the same
            // reference.
            BaseOnItemClickListener<ChapterBean> listener = mListener;
            if (listener != null) {
                listener.onSelected(getItemView(), getAdapterPosition(), getData());
            }
        }

        @Override
        protected void onFindViews() {
            mTextName = getItemView().findViewById(R.id.tvTitle);
            mImgCate = getItemView().findViewById(R.id.imgCate);
            mImgCur = getItemView().findViewById(R.id.imgCur);
            mImgDownLoad = getItemView().findViewById(R.id.imgDownLoad);
        }

        @Override
        protected void onSetData(int position, ChapterBean chapter) {
            // chapter_id must be non-null for this equals call. If mCurrentChapterId is null, no
            // row is selected.
            boolean isSelected = chapter.chapter_id.equals(mCurrentChapterId);

            mTextName.setText(StringUtils.filterChineseSymbols(chapter.chapter_name));

            // The normal color is set on every bind. The selected color is applied further down,
            // only for the current chapter.
            mTextName.setTextColor(colorNormal);

            // The branches are tested in order and the first match decides. For example, a chapter
            // that is both VIP-exclusive and limited gets no icon, because isVipExclusive is
            // tested first.
            int cateId = 0;
            if (chapter.isVipExclusive()) {
                cateId = 0;
            } else if (chapter.isNormalChapterLimit() || chapter.isVipChapterLimit()
                    || chapter.isAllComicLimit() || chapter.isVipComicLimit()) {
                cateId = R.mipmap.icon_chapter_list_limit;
            } else if (chapter.isUseCouponHistoryCanRead() || chapter.isReaderOpenVipFreeChapter() ||
                    chapter.isWaitFreeHistoryCanRead()) {
                //买过的章节阅读，会员开通
                cateId = 0;
            } else if (chapter.isWaitCanReadAndResetWaitFreeEndTime() || chapter.isWaitFreeNeedPay()) {
                //等免章节
                cateId = R.mipmap.icon_chapter_list_wait;
            } else if (chapter.isVipLockFree()) {
                //vip特价
                if (chapter.vip_not_free) {
                    // Under isVipLockFree, vip_not_free true shows the limit icon. Otherwise the
                    // chapter gets no icon.
                    cateId = R.mipmap.icon_chapter_list_limit;
                } else {
                    cateId = 0;
                }
            } else if (chapter.isLockNeedPay()) {
                //锁定章节
                cateId = R.mipmap.icon_chapter_list_pay;
            } else if (chapter.isUnlockHistoryCanRead()) {
                //解锁章节
                cateId = 0;
            } else if (chapter.isPay()) {
                //咩币章节
                cateId = R.mipmap.icon_chapter_list_pay;
            } else if (chapter.isFirstLook()) {
                cateId = R.mipmap.icon_chapter_list_fistlook;
            } else if (chapter.isOrdered()) {
                //订阅
            }
            // A cateId of 0 hides the icon. This covers ordered chapters and chapters that match
            // no branch.
            if (cateId != 0) {
                visible(mImgCate);
                // The category icon is set as the background, while the download icon further down
                // is set as the image.
                mImgCate.setBackgroundResource(cateId);
            } else {
                gone(mImgCate);
            }

            // A downloaded chapter always gets the downloaded icon. Otherwise the pulled-off icon
            // shows only when the chapter is pulled off and not ordered. For example, isDownloaded
            // false, isPullOff true and isOrdered true gives no icon.
            int downLoadCateId = 0;
            if (chapter.isDownloaded) {
                downLoadCateId = R.mipmap.icon_chapter_list_downloaded;
            } else {
                //没下载
                if (chapter.isPullOff) {
                    //已下架
                    if (!chapter.isOrdered()) {
                        downLoadCateId = R.mipmap.icon_chapter_list_pull_off;
                    }
                }
            }
            if (downLoadCateId != 0) {
                mImgDownLoad.setImageResource(downLoadCateId);
                visible(mImgDownLoad);
            } else {
                gone(mImgDownLoad);
            }

            // Only the current chapter gets the selected color and the current marker. Every other
            // row hides the marker.
            if (isSelected) {
                mTextName.setTextColor(colorSelected);
                visible(mImgCur);
            } else {
                gone(mImgCur);
            }
        }

        /**
         * A null array and null entries are skipped. A view that findViewById did not find is
         * passed over instead of causing an exception.
         */
        protected void gone(View... views) {
            if (views != null && views.length > 0) {
                for (View v : views) {
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * This works like gone, with the same skipping of null arrays and null entries, but sets
         * the views to VISIBLE.
         */
        protected void visible(View... views) {
            if (views != null && views.length > 0) {
                for (View v : views) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}

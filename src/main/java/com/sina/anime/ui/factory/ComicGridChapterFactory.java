/*
 * Builds the grid cells of a comic's chapter list. The factory claims ChapterBean items and
 * inflates item_comic_chapter. Each ChapterItem caches four text colours and its two views and
 * writes the chapter name on every bind. In download mode it also styles the text, background and
 * status icon from the bean's download, selection and lock flags. Mode, listener and current
 * chapter id come from the enclosing BaseComicChapterFactory, and a tap in download mode offers
 * the chapter to the listener's onSelected, rebinding the cell if that returns true.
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
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.utils.StringUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

public class ComicGridChapterFactory extends BaseComicChapterFactory<ComicGridChapterFactory.ChapterItem> {
    
    @Override
    public boolean isTarget(Object obj) {
        return obj instanceof ChapterBean;
    }

    @Override
    public ChapterItem createAssemblyItem(ViewGroup viewGroup) {
        return new ChapterItem(R.layout.item_comic_chapter, viewGroup);
    }

    /**
     * Inner class, so it can read the enclosing factory's mType, mListener and mCurrentChapterId.
     */
    class ChapterItem extends AssemblyRecyclerItem<ChapterBean> {
        private ColorStateList colorAddDownload;
        private ColorStateList colorLock;
        private ColorStateList colorNormal;
        private ColorStateList colorSelected;
        private Context mContext;
        private ImageView mImageView;
        private TextView mTextName;

        public ChapterItem(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // Colour lists are resolved once per holder, so binding never has to go back to
            // resources.
            this.colorNormal = this.mContext.getResources().getColorStateList(R.color.comic_detail_chapter_item_textcolor_66);
            this.colorSelected = this.mContext.getResources().getColorStateList(R.color.comic_detail_chapter_item_textcolor_white);
            this.colorAddDownload = this.mContext.getResources().getColorStateList(R.color.normal_font_tertiary);
            this.colorLock = this.mContext.getResources().getColorStateList(R.color.comic_detail_chapter_item_textcolor_cc);
            getItemView().setOnClickListener(view -> onChapterClick(view));

        }

        @Override
        protected void onFindViews() {
            mTextName = (TextView) getItemView().findViewById(R.id.btn);
            mImageView = (ImageView) getItemView().findViewById(R.id.img);
        }

        @Override
        protected void onSetData(int i, ChapterBean data) {
            data.chapter_id.equals(ComicGridChapterFactory.this.mCurrentChapterId);
            // Outside TYPE_DOWNLOAD only this name is set; colours, background and icon are left
            // untouched.
            this.mTextName.setText(StringUtils.filterChineseSymbols(data.chapter_name));
            if (ComicGridChapterFactory.this.mType == ComicChapterAdapter.TYPE_DOWNLOAD) {
                // A selected cell takes white text and the rounded bg_btn_radius_4 background, and
                // its icon below switches to the white variant.
                boolean selected = data.isSelected;
                if (selected) {
                    this.mTextName.setTextColor(this.colorSelected);
                    this.getItemView().setBackgroundResource(R.drawable.bg_btn_radius_4);
                } else {
                    // Branches are checked in order and the first match wins. A chapter queued but
                    // not yet downloaded gets the tertiary colour even if it is also locked. Any
                    // lock, exclusive, wait-free, first-look or reader VIP-free state gets the
                    // lock colour, and only a plain chapter gets the normal colour.
                    if (data.isAddToDownload && !data.isDownloaded) {
                        this.mTextName.setTextColor(this.colorAddDownload);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else if (data.isAllComicLimit() || data.isNormalChapterLimit() || data.isVipComicLimit() || data.isVipChapterLimit()) {
                        this.mTextName.setTextColor(this.colorLock);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else if (data.isExclusiveUnDown()) {
                        this.mTextName.setTextColor(this.colorLock);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else if (data.isWaitFree()) {
                        this.mTextName.setTextColor(this.colorLock);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else if (data.isFirstLook()) {
                        this.mTextName.setTextColor(this.colorLock);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else if (data.isReaderOpenVipFreeChapter()) {
                        this.mTextName.setTextColor(this.colorLock);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    } else {
                        this.mTextName.setTextColor(this.colorNormal);
                        this.getItemView().setBackgroundResource(R.color.transparent);
                    }
                }
                // Icon precedence differs from the colour chain. Downloaded beats everything, a
                // queued chapter shows no icon and a limited chapter shows the lock. Otherwise
                // first-look wins, then wait-free, then the charge icon for paid chapters that are
                // not reader VIP-free.
                if (data.isDownloaded) {
                    this.mImageView.setVisibility(View.VISIBLE);
                    this.mImageView.setImageResource(selected ? R.mipmap.ic_chapter_download_white : R.mipmap.ic_chapter_download_red);
                } else if (data.isAddToDownload) {
                    this.mImageView.setVisibility(View.GONE);
                } else if (!data.isAllComicLimit() && !data.isNormalChapterLimit() && !data.isVipComicLimit() && !data.isVipChapterLimit()) {
                    if (data.isFirstLook()) {
                        this.mImageView.setVisibility(View.VISIBLE);
                        this.mImageView.setImageResource(selected ? R.mipmap.ic_chapter_first_look_white : R.mipmap.ic_chapter_first_look_gray);
                    } else if (data.isWaitFree()) {
                        this.mImageView.setVisibility(View.VISIBLE);
                        this.mImageView.setImageResource(selected ? R.mipmap.icon_wait_hourglass_white : R.mipmap.icon_wait_hourglass_gray);
                    } else if (!data.isReaderOpenVipFreeChapter()) {
                        if (data.isPay()) {
                            this.mImageView.setVisibility(View.VISIBLE);
                            this.mImageView.setImageResource(selected ? R.mipmap.icon_chapter_state_charge_white : R.mipmap.icon_chapter_state_charge_gray);
                        } else {
                            this.mImageView.setVisibility(View.GONE);
                        }
                    } else {
                        this.mImageView.setVisibility(View.GONE);
                    }
                } else {
                    this.mImageView.setVisibility(View.VISIBLE);
                    this.mImageView.setImageResource(selected ? R.mipmap.icon_limit_exemption_lock_white : R.mipmap.icon_limit_exemption_lock);
                }
            }
        }

        private void onChapterClick(View view) {
            BaseOnItemClickListener<ChapterBean> baseOnItemClickListener;
            // The tap does nothing unless the factory is in download mode, the chapter is neither
            // downloaded nor queued, isDownloadable() holds and a listener is set. The listener is
            // assigned inside the condition, so it is read only once.
            if (ComicGridChapterFactory.this.mType != ComicChapterAdapter.TYPE_DOWNLOAD || getData().isDownloaded || getData().isAddToDownload || !getData().isDownloadable() || (baseOnItemClickListener = ComicGridChapterFactory.this.mListener) == null) {
                return;
            }
            // When onSelected returns true, the cell is rebound with the same bean so it redraws
            // from whatever state the listener left. A false result leaves the cell as it was.
            if(baseOnItemClickListener.onSelected(getItemView(), getAdapterPosition(), getData())){
                onSetData(getAdapterPosition(),getData());
            }
        }
    }
}
